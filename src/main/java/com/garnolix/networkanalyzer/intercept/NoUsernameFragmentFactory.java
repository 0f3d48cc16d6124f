/*
 * Dagger factory that creates a new NoUsernameFragment on each get and fills its fields with the
 * static injector methods, since injectMembers throws in both injectors. The translator needed by
 * AnnotatedFragment.onCreateView is set first, followed by context, clipboard, message helper and
 * the fragment's own appConfig.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.ClipboardManager;
import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.MessageHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NoUsernameFragmentFactory implements Factory<NoUsernameFragment> {

    private final Provider<AppConfig> appConfigProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ClipboardManager> clipboardProvider;

    private final Provider<MessageHelper> messageHelperProvider;

    public NoUsernameFragmentFactory(Provider<AppConfig> appConfigProvider, Provider<Context> contextProvider, Provider<ClipboardManager> clipboardProvider, Provider<MessageHelper> messageHelperProvider) {

        this.appConfigProvider = appConfigProvider;
        this.contextProvider = contextProvider;
        this.clipboardProvider = clipboardProvider;
        this.messageHelperProvider = messageHelperProvider;
    }

    /**
     * Static equivalent of the constructor; it keeps the providers without calling them, so
     * nothing is fetched until get.
     */
    public static NoUsernameFragmentFactory create(Provider<AppConfig> appConfigProvider, Provider<Context> contextProvider, Provider<ClipboardManager> clipboardProvider, Provider<MessageHelper> messageHelperProvider) {

        return new NoUsernameFragmentFactory(appConfigProvider, contextProvider, clipboardProvider, messageHelperProvider);
    }

    @Override
    public NoUsernameFragment get() {

        NoUsernameFragment noUsernameFragment = new NoUsernameFragment();

        // appConfigProvider is read twice, so the base translator and appConfig may differ if the
        // provider yields a new instance each time.
        AnnotatedFragmentInjector.injectTranslator(noUsernameFragment, appConfigProvider.get());

        NoUsernameFragmentInjector.injectContext(noUsernameFragment, contextProvider.get());

        NoUsernameFragmentInjector.injectClipboard(noUsernameFragment, clipboardProvider.get());

        NoUsernameFragmentInjector.injectMessageHelper(noUsernameFragment, messageHelperProvider.get());

        NoUsernameFragmentInjector.injectAppConfig(noUsernameFragment, appConfigProvider.get());

        return noUsernameFragment;
    }
}
