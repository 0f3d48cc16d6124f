package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.MembersInjector;

/**
 * Field setters for ScreenFragment; each stores the given value directly on the fragment, so a
 * later call for the same field replaces the earlier one.
 */
public final class BaseFragmentInjector implements MembersInjector<ScreenFragment> {
    @Override
    public void injectMembers(ScreenFragment instance) {
        throw new UnsupportedOperationException();
    }

    public static void injectContext(ScreenFragment screenFragment, Context context) {

        screenFragment.context = context;
    }

    /**
     * Despite the name, this fills the settings field with the AppConfig.
     */
    public static void injectNavigator(ScreenFragment screenFragment, AppConfig appConfig) {

        screenFragment.settings = appConfig;
    }

    /**
     * Despite the name, this fills headerBinder, not settings.
     */
    public static void injectSettings(ScreenFragment screenFragment, HeaderBinder headerBinder) {

        screenFragment.headerBinder = headerBinder;
    }
}
