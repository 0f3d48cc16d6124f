/*
 * Static setters that write MessageHelper's activity and translator fields for
 * MessageHelperFactory; the instance-based injectMembers path always throws
 * UnsupportedOperationException, so injection must go through the static methods.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;

import dagger.MembersInjector;

public final class MessageHelperInjector implements MembersInjector<MessageHelper> {
    @Override
    public void injectMembers(MessageHelper instance) {
        throw new UnsupportedOperationException();
    }

    public static void injectActivity(MessageHelper instance, Activity activity) {
        instance.activity = activity;
    }

    public static void injectTranslator(MessageHelper instance, AppConfig translator) {
        instance.translator = translator;
    }
}
