/*
 * Static setters for SelfHelpFragment's appContext, model and appConfig fields, called by
 * SelfHelpFragmentFactory; injectMembers is unsupported and throws UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class SelfHelpFragmentInjector implements MembersInjector<SelfHelpFragment> {
    @Override
    public void injectMembers(SelfHelpFragment instance) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes appContext, not the context field that ScreenFragmentInjector.injectContext sets, so
     * the two fields are independent.
     */
    public static void injectContext(SelfHelpFragment selfHelpFragment, Context context) {

        selfHelpFragment.appContext = context;
    }

    public static void injectModel(SelfHelpFragment selfHelpFragment, GarnoLixHelper model) {

        selfHelpFragment.model = model;
    }

    public static void injectAppConfig(SelfHelpFragment selfHelpFragment, AppConfig appConfig) {

        selfHelpFragment.appConfig = appConfig;
    }
}
