package com.garnolix.networkanalyzer;

import android.net.ConnectivityManager;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

/**
 * Assigns ModemCheckActivity fields through static setters. injectMembers does nothing itself.
 */
public final class ModemCheckHelper implements MembersInjector<ModemCheckActivity> {

    @Override
    public void injectMembers(ModemCheckActivity instance) {
        // Members are assigned through the static setters below.
    }

    public static void injectS(ModemCheckActivity instance, ConnectivityManager connectivityManagerCompanion) {
        instance.connectivityManager = connectivityManagerCompanion;
    }

    public static void injectT(ModemCheckActivity instance, GarnoLixHelper garnoLixCompanion) {
        // GarnoLixHelper is stored in the field named analytics, which ModemDisconnectedRunnable
        // uses for logEvent.
        instance.analytics = garnoLixCompanion;
    }

    public static void injectU(ModemCheckActivity instance, AppConfig appConfigCompanion) {
        // AppConfig is stored in appState, which supplies the translated status strings.
        instance.appState = appConfigCompanion;
    }

    public static void injectV(ModemCheckActivity instance, HeaderBinder headerBinderCompanion) {
        // HeaderBinder is stored in usernameHeader.
        instance.usernameHeader = headerBinderCompanion;
    }
}
