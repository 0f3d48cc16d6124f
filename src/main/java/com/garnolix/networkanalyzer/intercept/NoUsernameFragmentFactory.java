package com.garnolix.networkanalyzer.intercept;

import android.content.ClipboardManager;
import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.MessageHelper;

/**
 * Builds NoUsernameFragment with all dependencies injected, reading each provider on every get.
 */
public final class NoUsernameFragmentFactory implements d.a.b_2<NoUsernameFragment> {

    private final f.a.a_2<AppConfig> navigatorProvider;

    private final f.a.a_2<Context> contextProvider;

    private final f.a.a_2<ClipboardManager> clipboardProvider;

    private final f.a.a_2<MessageHelper> dataStoreProvider;

    public NoUsernameFragmentFactory(f.a.a_2<AppConfig> navigatorProvider, f.a.a_2<Context> contextProvider, f.a.a_2<ClipboardManager> clipboardProvider, f.a.a_2<MessageHelper> dataStoreProvider) {

        this.navigatorProvider = navigatorProvider;
        this.contextProvider = contextProvider;
        this.clipboardProvider = clipboardProvider;
        this.dataStoreProvider = dataStoreProvider;
    }

    public static NoUsernameFragmentFactory create(f.a.a_2<AppConfig> navigatorProvider, f.a.a_2<Context> contextProvider, f.a.a_2<ClipboardManager> clipboardProvider, f.a.a_2<MessageHelper> dataStoreProvider) {

        return new NoUsernameFragmentFactory(navigatorProvider, contextProvider, clipboardProvider, dataStoreProvider);
    }

    @Override
    public NoUsernameFragment get() {

        // The fragment is built directly rather than by the framework, so injection happens here
        // and not on restore.
        NoUsernameFragment noUsernameFragment = new NoUsernameFragment();

        // navigatorProvider is read twice, so the base navigator and navigator2 may differ if the
        // provider yields a new instance each time.
        AnnotatedFragmentInjector.injectNavigator(noUsernameFragment, navigatorProvider.get());

        // These calls only set fields, so their order does not matter.
        NoUsernameFragmentInjector.injectContext(noUsernameFragment, contextProvider.get());

        NoUsernameFragmentInjector.injectClipboard(noUsernameFragment, clipboardProvider.get());

        NoUsernameFragmentInjector.injectDataStore(noUsernameFragment, dataStoreProvider.get());

        NoUsernameFragmentInjector.injectNavigator(noUsernameFragment, navigatorProvider.get());

        return noUsernameFragment;
    }
}
