package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SelfHelpFragment and injects fields at each class level of its hierarchy.
 */
public final class SelfHelpFragmentFactory implements Factory<SelfHelpFragment> {

    private final Provider<AppConfig> navigatorProvider;

    private final Provider<Context> contextProvider;

    private final Provider<HeaderBinder> settingsProvider;

    private final Provider<GarnoLixHelper> preferencesProvider;

    public SelfHelpFragmentFactory(Provider<AppConfig> navigatorProvider, Provider<Context> contextProvider, Provider<HeaderBinder> settingsProvider, Provider<GarnoLixHelper> preferencesProvider) {

        this.navigatorProvider = navigatorProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static SelfHelpFragmentFactory create(Provider<AppConfig> navigatorProvider, Provider<Context> contextProvider, Provider<HeaderBinder> settingsProvider, Provider<GarnoLixHelper> preferencesProvider) {

        return new SelfHelpFragmentFactory(navigatorProvider, contextProvider, settingsProvider, preferencesProvider);
    }

    @Override
    public SelfHelpFragment get() {

        // Providers are read once per injection, so context and navigator are fetched more than
        // once and may be separate instances.
        SelfHelpFragment selfHelpFragment = new SelfHelpFragment();

        // Base-class fields are injected first, then ScreenFragment's, then the fragment's own;
        // each only sets a field.
        AnnotatedFragmentInjector.injectTranslator(selfHelpFragment, navigatorProvider.get());

        BaseFragmentInjector.injectContext(selfHelpFragment, contextProvider.get());

        BaseFragmentInjector.injectNavigator(selfHelpFragment, navigatorProvider.get());

        BaseFragmentInjector.injectSettings(selfHelpFragment, settingsProvider.get());

        SelfHelpFragmentInjector.injectContext(selfHelpFragment, contextProvider.get());

        SelfHelpFragmentInjector.injectNavigator(selfHelpFragment, navigatorProvider.get());

        // preferencesProvider supplies the GarnoLixHelper stored in model.
        SelfHelpFragmentInjector.injectSettings(selfHelpFragment, preferencesProvider.get());

        return selfHelpFragment;
    }
}
