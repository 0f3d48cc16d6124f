/*
 * Dagger factory that creates a new IntroFragment on each get call and fills its fields through
 * the static injector methods instead of injectMembers, which throws in both injectors. The
 * translator goes in first through AnnotatedFragmentInjector, then context, model and details
 * dialog through IntroFragmentInjector; each provider is asked once per fragment.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds IntroFragment with its translator, context, model and details dialog.
 */
public final class IntroFragmentFactory implements Factory<IntroFragment> {

    private final Provider<AppConfig> appConfigProvider;

    private final Provider<Context> contextProvider;

    private final Provider<GarnoLixHelper> modelProvider;

    private final Provider<IntroMoreInfoDialog> detailsDialogProvider;

    public IntroFragmentFactory(Provider<AppConfig> appConfigProvider, Provider<Context> contextProvider, Provider<GarnoLixHelper> modelProvider, Provider<IntroMoreInfoDialog> detailsDialogProvider) {

        this.appConfigProvider = appConfigProvider;
        this.contextProvider = contextProvider;
        this.modelProvider = modelProvider;
        this.detailsDialogProvider = detailsDialogProvider;
    }

    public static IntroFragmentFactory create(Provider<AppConfig> appConfigProvider, Provider<Context> contextProvider, Provider<GarnoLixHelper> modelProvider, Provider<IntroMoreInfoDialog> detailsDialogProvider) {

        return new IntroFragmentFactory(appConfigProvider, contextProvider, modelProvider, detailsDialogProvider);
    }

    @Override
    public IntroFragment get() {

        IntroFragment introFragment = new IntroFragment();

        // The translator must be set before the fragment's view is created, because
        // AnnotatedFragment.onCreateView calls it.
        AnnotatedFragmentInjector.injectTranslator(introFragment, appConfigProvider.get());

        IntroFragmentInjector.injectContext(introFragment, contextProvider.get());

        IntroFragmentInjector.injectModel(introFragment, modelProvider.get());

        // onViewReady registers DetailsEnableCallback on this dialog, so it must be injected
        // before the view is built.
        IntroFragmentInjector.injectDetailsDialog(introFragment, detailsDialogProvider.get());

        return introFragment;
    }
}
