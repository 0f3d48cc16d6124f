package com.garnolix.networkanalyzer.di;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

/**
 * Only the static setter assigns appConfig; injectMembers does nothing.
 */
public final class BaseIntroHelper implements MembersInjector<BaseIntroActivity> {

    @Override
    public void injectMembers(BaseIntroActivity instance) {
        // Members are assigned through the static setter below.
    }

    public static void injectAppConfig(BaseIntroActivity instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }
}
