package com.garnolix.networkanalyzer.helper;

import android.app.Activity;

/**
 * Builds a MessageHelper on each get(), pulling the activity and translator from their providers.
 */
public final class MessageHelperFactory implements d.a.b_2<MessageHelper> {
    private final f.a.a_2<Activity> activityProvider;
    private final f.a.a_2<AppConfig> translatorProvider;

    public MessageHelperFactory(f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> translatorProvider) {
        this.activityProvider = activityProvider;
        this.translatorProvider = translatorProvider;
    }

    @Override
    public MessageHelper get() {
        MessageHelper instance = new MessageHelper();
        // Fields are set after construction, so MessageHelper has no usable state until both
        // inject calls have run.
        MessageHelperInjector.injectActivity(instance, this.activityProvider.get());
        MessageHelperInjector.injectTranslator(instance, this.translatorProvider.get());
        return instance;
    }

    public static MessageHelperFactory create(f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> translatorProvider) {
        return new MessageHelperFactory(activityProvider, translatorProvider);
    }
}
