/*
 * Sets AnnotatedFragment's translator field; injectMembers is unsupported and throws, so the
 * fragment factories call the static injectTranslator directly.
 */
package com.garnolix.networkanalyzer.intercept;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class AnnotatedFragmentInjector implements MembersInjector<AnnotatedFragment> {
    @Override
    public void injectMembers(AnnotatedFragment instance) {
        throw new UnsupportedOperationException();
    }

    public static void injectTranslator(AnnotatedFragment annotatedFragment, AppConfig appConfig) {

        annotatedFragment.translator = appConfig;
    }
}
