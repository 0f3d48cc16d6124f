package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.garnolix.networkanalyzer.AppPreferences;

/**
 * Builds a new GarnoLixHelper on each get(); its constructor reads the cached client config.
 */
public final class GarnoLixHelperFactory implements d.a.b_2<GarnoLixHelper> {
    private final f.a.a_2<Context> contextProvider;
    private final f.a.a_2<Activity> activityProvider;
    private final f.a.a_2<AppPreferences> settingsProvider;
    private final f.a.a_2<WifiManager> wifiManagerProvider;

    public GarnoLixHelperFactory(f.a.a_2<Context> contextProvider, f.a.a_2<Activity> activityProvider, f.a.a_2<AppPreferences> settingsProvider, f.a.a_2<WifiManager> wifiManagerProvider) {
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.wifiManagerProvider = wifiManagerProvider;
    }

    @Override
    public GarnoLixHelper get() {
        // Each get() creates a new request queue as well.
        return new GarnoLixHelper(this.contextProvider.get(), this.activityProvider.get(), this.settingsProvider.get(), this.wifiManagerProvider.get());
    }

    public static GarnoLixHelperFactory create(f.a.a_2<Context> contextProvider, f.a.a_2<Activity> activityProvider, f.a.a_2<AppPreferences> settingsProvider, f.a.a_2<WifiManager> wifiManagerProvider) {
        return new GarnoLixHelperFactory(contextProvider, activityProvider, settingsProvider, wifiManagerProvider);
    }
}
