/*
 * Static setters for ScreenFragment's context, settings and headerBinder fields, used by factories
 * such as SelfHelpFragmentFactory; injectMembers is unsupported and throws
 * UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.MembersInjector;

public final class ScreenFragmentInjector implements MembersInjector<ScreenFragment> {
    @Override
    public void injectMembers(ScreenFragment instance) {
        throw new UnsupportedOperationException();
    }

    public static void injectContext(ScreenFragment screenFragment, Context context) {

        screenFragment.context = context;
    }

    /**
     * Stores an AppConfig under the name settings; SelfHelpFragmentFactory also passes one to the
     * translator and to SelfHelpFragment.appConfig.
     */
    public static void injectSettings(ScreenFragment screenFragment, AppConfig appConfig) {

        screenFragment.settings = appConfig;
    }

    public static void injectHeaderBinder(ScreenFragment screenFragment, HeaderBinder headerBinder) {

        screenFragment.headerBinder = headerBinder;
    }
}
