/*
 * Dagger factory that builds MessageHelper with its no-argument constructor and then sets its
 * activity and translator fields through MessageHelperInjector's static methods.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageHelperFactory implements Factory<MessageHelper> {
    private final Provider<Activity> activityProvider;
    private final Provider<AppConfig> translatorProvider;

    public MessageHelperFactory(Provider<Activity> activityProvider, Provider<AppConfig> translatorProvider) {
        this.activityProvider = activityProvider;
        this.translatorProvider = translatorProvider;
    }

    @Override
    public MessageHelper get() {
        // Both providers are queried on each call, so each MessageHelper has its own toast and
        // snackbar caches.
        MessageHelper instance = new MessageHelper();
        MessageHelperInjector.injectActivity(instance, this.activityProvider.get());
        MessageHelperInjector.injectTranslator(instance, this.translatorProvider.get());
        return instance;
    }

    /**
     * Static creator with the same effect as the constructor.
     */
    public static MessageHelperFactory create(Provider<Activity> activityProvider, Provider<AppConfig> translatorProvider) {
        return new MessageHelperFactory(activityProvider, translatorProvider);
    }
}
