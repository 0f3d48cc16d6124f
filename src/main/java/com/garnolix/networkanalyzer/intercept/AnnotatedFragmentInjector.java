package com.garnolix.networkanalyzer.intercept;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Sets the AppConfig used by AnnotatedFragment to translate inflated views.
 */
public final class AnnotatedFragmentInjector implements d.b_2<AnnotatedFragment> {

    public static void injectNavigator(AnnotatedFragment annotatedFragment, AppConfig appConfig) {

        annotatedFragment.navigator = appConfig;
    }
}
