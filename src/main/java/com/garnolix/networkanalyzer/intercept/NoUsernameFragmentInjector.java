/*
 * Static setters for NoUsernameFragment's package-private context, clipboard, message helper and
 * appConfig fields, used by NoUsernameFragmentFactory; injectMembers is unsupported and throws
 * UnsupportedOperationException, so a generic members-injection call on this class fails.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.ClipboardManager;
import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.MessageHelper;

import dagger.MembersInjector;

public final class NoUsernameFragmentInjector implements MembersInjector<NoUsernameFragment> {
    @Override
    public void injectMembers(NoUsernameFragment instance) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overwrites any earlier value; the fragment keeps whatever instance the factory passes.
     */
    public static void injectClipboard(NoUsernameFragment noUsernameFragment, ClipboardManager clipboardManager) {

        noUsernameFragment.clipboard = clipboardManager;
    }

    public static void injectContext(NoUsernameFragment noUsernameFragment, Context context) {

        noUsernameFragment.context = context;
    }

    public static void injectMessageHelper(NoUsernameFragment noUsernameFragment, MessageHelper messageHelper) {

        noUsernameFragment.messageHelper = messageHelper;
    }

    /**
     * Fills appConfig, separate from the translator field in AnnotatedFragment.
     */
    public static void injectAppConfig(NoUsernameFragment noUsernameFragment, AppConfig appConfig) {

        noUsernameFragment.appConfig = appConfig;
    }
}
