/*
 * Volley string request for the API key lookup that adds the stored API key and an Accept-Language
 * header, built from the device locales, to the default headers.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class ApiKeyResolveRequest extends StringRequest {
    final GarnoLixHelper helper;

    ApiKeyResolveRequest(GarnoLixHelper helper, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.helper = helper;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>(super.getHeaders());

        // The key is read from settings each time Volley asks for headers, not when the request is
        // built.
        params.put("X-RT-API-KEY", helper.settings.getApiKey());

        // Use the first default locale, or the second one if the first has no country
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        LocaleListCompat defaultLocales = LocaleListCompat.getDefault();
        Locale systemLocale = defaultLocales.get(0);
        // Examples: the default list [en, de-DE] gives de-DE, [fr-FR] gives fr-FR, and [en] alone
        // keeps the first locale of the system resource configuration.
        if (systemLocale.getCountry().isEmpty()) {
            if (defaultLocales.size() > 1) {
                locale = defaultLocales.get(1);
            }
        } else {
            locale = systemLocale;
        }

        // A locale with an empty country gives a tag that ends in a hyphen, for example "en-".
        params.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

        return params;
    }
}
