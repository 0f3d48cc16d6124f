package com.garnolix.networkanalyzer.helper;

import android.app.Activity;

/**
 * Sets MessageHelper fields directly; the helper depends on both before showing any message.
 */
public final class MessageHelperInjector implements d.b_2<MessageHelper> {
    public static void injectActivity(MessageHelper instance, Activity activity) {
        instance.activity = activity;
    }

    public static void injectTranslator(MessageHelper instance, AppConfig translator) {
        instance.translator = translator;
    }
}
