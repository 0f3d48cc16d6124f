package com.garnolix.networkanalyzer.helper;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class ApiKeyResolveRequest extends c.a.b.a.m {
    final GarnoLixHelper helper;

    ApiKeyResolveRequest(GarnoLixHelper helper, int method, String url, c.a.b.r.b_2<String> r, c.a.b.r.a_2 a) {
        super(method, url, r, a);
        this.helper = helper;
    }

    @Override
    public Map<String, String> f() {
        Map<String, String> params = new HashMap<>(super.f());

        // Every resolve request carries the stored API key header, even before a key has been
        // resolved.
        params.put("X-RT-API-KEY", helper.settings.getApiKey());

        // Use the first default locale, or the second one if the first has no country
        Locale locale = b.f.e.c_2.a(Resources.getSystem().getConfiguration()).a(0);
        b.f.e.d_2 defaultLocales = b.f.e.d_2.a();
        Locale systemLocale = defaultLocales.a(0);
        if (systemLocale.getCountry().isEmpty()) {
            if (defaultLocales.b() > 1) {
                locale = defaultLocales.a(1);
            }
        } else {
            locale = systemLocale;
        }

        // With an empty country this sends "en-", a language with a trailing dash.
        params.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

        return params;
    }
}
