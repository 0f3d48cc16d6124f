package com.garnolix.networkanalyzer.helper;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

/**
 * Wraps a base context so its resources resolve in the locale the server requests also send: the
 * first default locale, or the second one if the first has no country.
 */
public final class LocaleWrapper {
    private LocaleWrapper() {
    }

    public static Context wrapContext(Context base) {
        LocaleListCompat defaultLocales = LocaleListCompat.getDefault();
        Locale locale = defaultLocales.get(0);
        // Example: defaults [en, en-GB] give en-GB, [en] alone stays en, and [en-US, fr] stays
        // en-US.
        if (locale.getCountry().isEmpty() && defaultLocales.size() > 1) {
            locale = defaultLocales.get(1);
        }
        // Works on a copy, so only the locale differs and the base context's configuration is left
        // as it was.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
