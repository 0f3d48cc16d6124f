/*
 * Dagger factory that creates a new SelfHelpFragment on each get and fills fields at three levels
 * through static injectors: AnnotatedFragment's translator, ScreenFragment's context, settings and
 * header binder, and SelfHelpFragment's own appContext, appConfig and model. The AppConfig
 * provider feeds translator, settings and appConfig, and the context provider feeds both context
 * fields.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelfHelpFragmentFactory implements Factory<SelfHelpFragment> {

    private final Provider<AppConfig> settingsProvider;

    private final Provider<Context> contextProvider;

    private final Provider<HeaderBinder> headerBinderProvider;

    private final Provider<GarnoLixHelper> modelProvider;

    public SelfHelpFragmentFactory(Provider<AppConfig> settingsProvider, Provider<Context> contextProvider, Provider<HeaderBinder> headerBinderProvider, Provider<GarnoLixHelper> modelProvider) {

        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.headerBinderProvider = headerBinderProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Keeps the providers without calling them; nothing is fetched until get.
     */
    public static SelfHelpFragmentFactory create(Provider<AppConfig> settingsProvider, Provider<Context> contextProvider, Provider<HeaderBinder> headerBinderProvider, Provider<GarnoLixHelper> modelProvider) {

        return new SelfHelpFragmentFactory(settingsProvider, contextProvider, headerBinderProvider, modelProvider);
    }

    @Override
    public SelfHelpFragment get() {

        // Providers are read once per injection, so context and settings are fetched more than
        // once and may be separate instances.
        SelfHelpFragment selfHelpFragment = new SelfHelpFragment();

        // The translator goes first, since AnnotatedFragment.onCreateView calls it when the view
        // is built.
        AnnotatedFragmentInjector.injectTranslator(selfHelpFragment, settingsProvider.get());

        ScreenFragmentInjector.injectContext(selfHelpFragment, contextProvider.get());

        ScreenFragmentInjector.injectSettings(selfHelpFragment, settingsProvider.get());

        ScreenFragmentInjector.injectHeaderBinder(selfHelpFragment, headerBinderProvider.get());

        SelfHelpFragmentInjector.injectContext(selfHelpFragment, contextProvider.get());

        // appConfig is read by SelfHelpStartOverClickListener for the start-over dialog texts.
        SelfHelpFragmentInjector.injectAppConfig(selfHelpFragment, settingsProvider.get());

        SelfHelpFragmentInjector.injectModel(selfHelpFragment, modelProvider.get());

        return selfHelpFragment;
    }
}
