package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.EventReporter;

/**
 * Builds IntroFragment with its navigator, context, event reporter and details dialog.
 */
public final class IntroFragmentFactory implements d.a.b_2<IntroFragment> {

    private final f.a.a_2<AppConfig> navigatorProvider;

    private final f.a.a_2<Context> contextProvider;

    private final f.a.a_2<EventReporter> settingsProvider;

    private final f.a.a_2<IntroMoreInfoDialog> detailsDialogProvider;

    public IntroFragmentFactory(f.a.a_2<AppConfig> navigatorProvider, f.a.a_2<Context> contextProvider, f.a.a_2<EventReporter> settingsProvider, f.a.a_2<IntroMoreInfoDialog> detailsDialogProvider) {

        this.navigatorProvider = navigatorProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.detailsDialogProvider = detailsDialogProvider;
    }

    public static IntroFragmentFactory create(f.a.a_2<AppConfig> navigatorProvider, f.a.a_2<Context> contextProvider, f.a.a_2<EventReporter> settingsProvider, f.a.a_2<IntroMoreInfoDialog> detailsDialogProvider) {

        return new IntroFragmentFactory(navigatorProvider, contextProvider, settingsProvider, detailsDialogProvider);
    }

    @Override
    public IntroFragment get() {

        // Each get creates a new fragment and asks for a new dialog from its provider.
        IntroFragment introFragment = new IntroFragment();

        AnnotatedFragmentInjector.injectNavigator(introFragment, navigatorProvider.get());

        IntroFragmentInjector.injectContext(introFragment, contextProvider.get());

        IntroFragmentInjector.injectSettings(introFragment, settingsProvider.get());

        IntroFragmentInjector.injectDetailsDialog(introFragment, detailsDialogProvider.get());

        return introFragment;
    }
}
