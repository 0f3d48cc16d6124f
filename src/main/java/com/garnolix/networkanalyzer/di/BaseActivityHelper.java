package com.garnolix.networkanalyzer.di;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

/**
 * Only the static setter assigns componentHolder; injectMembers does nothing.
 */
public final class BaseActivityHelper implements MembersInjector<BaseActivity> {

    @Override
    public void injectMembers(BaseActivity instance) {
        // Members are assigned through the static setter below.
    }

    public static void injectComponentHolder(BaseActivity instance, AppConfig componentHolder) {
        instance.componentHolder = componentHolder;
    }
}
