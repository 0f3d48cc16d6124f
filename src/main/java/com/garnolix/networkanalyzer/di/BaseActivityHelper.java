package com.garnolix.networkanalyzer.di;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

/**
 * Only the static setter assigns appConfig; injectMembers does nothing.
 */
public final class BaseActivityHelper implements MembersInjector<BaseActivity> {

    @Override
    public void injectMembers(BaseActivity instance) {
        // Members are assigned through the static setter below.
    }

    public static void injectAppConfig(BaseActivity instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }
}
