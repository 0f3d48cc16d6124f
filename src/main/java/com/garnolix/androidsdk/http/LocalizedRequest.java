package com.garnolix.androidsdk.http;

import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class LocalizedRequest extends StringRequest {
    final HttpApi api;

    LocalizedRequest(HttpApi api, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.api = api;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> hashMap = new HashMap<>(super.getHeaders());
        hashMap.put("X-RT-API-KEY", this.api.apiKey);
        Locale systemLocale = b.f.e.c_2.a(Resources.getSystem().getConfiguration()).a(0);
        b.f.e.d_2 defaultLocales = b.f.e.d_2.a();
        Locale locale = defaultLocales.a(0);
        // Without a country, use the second default locale, or else the system one
        if (locale.getCountry() == "") {
            if (defaultLocales.b() > 1) {
                locale = defaultLocales.a(1);
            } else {
                locale = systemLocale;
            }
        }
        hashMap.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
        return hashMap;
    }
}
