/*
 * Dagger factory that builds GarnoLixHelper instances from four providers, for the context, the
 * activity, the preferences and the Wi-Fi manager.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.garnolix.networkanalyzer.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new GarnoLixHelper on each get(); its constructor reads the cached client config.
 */
public final class GarnoLixHelperFactory implements Factory<GarnoLixHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<Activity> activityProvider;
    private final Provider<AppPreferences> settingsProvider;
    private final Provider<WifiManager> wifiManagerProvider;

    public GarnoLixHelperFactory(Provider<Context> contextProvider, Provider<Activity> activityProvider, Provider<AppPreferences> settingsProvider, Provider<WifiManager> wifiManagerProvider) {
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.wifiManagerProvider = wifiManagerProvider;
    }

    @Override
    public GarnoLixHelper get() {
        // Every provider is queried on every call, and each new helper creates its own Volley
        // request queue and has no api until one of its init methods runs, so helpers from
        // repeated calls share neither queues, user-state fields nor SDK setup.
        return new GarnoLixHelper(this.contextProvider.get(), this.activityProvider.get(), this.settingsProvider.get(), this.wifiManagerProvider.get());
    }

    /**
     * Static creator with the same effect as the constructor, for generated code that builds the
     * factory from providers.
     */
    public static GarnoLixHelperFactory create(Provider<Context> contextProvider, Provider<Activity> activityProvider, Provider<AppPreferences> settingsProvider, Provider<WifiManager> wifiManagerProvider) {
        return new GarnoLixHelperFactory(contextProvider, activityProvider, settingsProvider, wifiManagerProvider);
    }
}
