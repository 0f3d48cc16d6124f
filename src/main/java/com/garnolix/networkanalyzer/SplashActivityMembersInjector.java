package com.garnolix.networkanalyzer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

/**
 * Sets the fields of SplashActivity directly. Each method just assigns its argument.
 */
public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    @Override
    public void injectMembers(SplashActivity instance) {
        // Members are assigned through the static setters below.
    }

    public static void injectContext(SplashActivity splashActivity, Context context) {
        splashActivity.context = context;
    }

    public static void injectSession(SplashActivity splashActivity, AppPreferences session) {
        splashActivity.session = session;
    }

    public static void injectTracker(SplashActivity splashActivity, GarnoLixHelper tracker) {
        splashActivity.tracker = tracker;
    }

    public static void injectAppConfig(SplashActivity splashActivity, AppConfig appConfig) {
        splashActivity.appConfig = appConfig;
    }

    public static void injectInputMethodManager(SplashActivity splashActivity, InputMethodManager inputMethodManager){
        splashActivity.inputMethodManager = inputMethodManager;
    }
}
