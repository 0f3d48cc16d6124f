package com.garnolix.networkanalyzer;

import android.net.ConnectivityManager;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

/**
 * Assigns ModemCheckActivity fields through static setters. injectMembers does nothing itself.
 */
public final class ModemCheckActivityInjector implements MembersInjector<ModemCheckActivity> {

    @Override
    public void injectMembers(ModemCheckActivity instance) {
        // Members are assigned through the static setters below.
    }

    /**
     * Assigned as given, with no null check.
     */
    public static void injectConnectivityManager(ModemCheckActivity instance, ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }

    public static void injectAnalytics(ModemCheckActivity instance, GarnoLixHelper analytics) {
        // ModemDisconnectedRunnable logs the finished state through this helper.
        instance.analytics = analytics;
    }

    public static void injectAppState(ModemCheckActivity instance, AppConfig appState) {
        // Supplies the translated status strings.
        instance.appState = appState;
    }

    /**
     * Assigned as given, with no null check.
     */
    public static void injectUsernameHeader(ModemCheckActivity instance, HeaderBinder usernameHeader) {
        instance.usernameHeader = usernameHeader;
    }
}
