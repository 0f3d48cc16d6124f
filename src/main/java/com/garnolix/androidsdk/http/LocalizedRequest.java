/*
 * A Volley string request that adds the API key and an Accept-Language header built from the
 * device locales. The header has the form language-country and uses the first default locale, with
 * fallbacks when that locale has no country.
 */
package com.garnolix.androidsdk.http;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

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
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("X-RT-API-KEY", this.api.apiKey);
        // The system locale is read on every call, even when the first default locale already has
        // a country.
        Locale systemLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        LocaleListCompat defaultLocales = LocaleListCompat.getDefault();
        Locale locale = defaultLocales.get(0);
        // Without a country, use the second default locale, or else the system one
        if (locale.getCountry().isEmpty()) {
            if (defaultLocales.size() > 1) {
                locale = defaultLocales.get(1);
            } else {
                locale = systemLocale;
            }
        }
        // For example, defaults [en, en-GB] give "en-GB", while a single default [fr] falls back
        // to the system locale, so a de-DE system gives "de-DE".
        headers.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
        return headers;
    }
}
