package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.EventReporter;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

/**
 * Builds SelfHelpFragment and injects fields at each class level of its hierarchy.
 */
public final class SelfHelpFragmentFactory implements d.a.b_2<SelfHelpFragment> {

    private final f.a.a_2<AppConfig> navigatorProvider;

    private final f.a.a_2<Context> contextProvider;

    private final f.a.a_2<HeaderBinder> settingsProvider;

    private final f.a.a_2<EventReporter> preferencesProvider;

    public SelfHelpFragmentFactory(f.a.a_2<AppConfig> navigatorProvider, f.a.a_2<Context> contextProvider, f.a.a_2<HeaderBinder> settingsProvider, f.a.a_2<EventReporter> preferencesProvider) {

        this.navigatorProvider = navigatorProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static SelfHelpFragmentFactory create(f.a.a_2<AppConfig> navigatorProvider, f.a.a_2<Context> contextProvider, f.a.a_2<HeaderBinder> settingsProvider, f.a.a_2<EventReporter> preferencesProvider) {

        return new SelfHelpFragmentFactory(navigatorProvider, contextProvider, settingsProvider, preferencesProvider);
    }

    @Override
    public SelfHelpFragment get() {

        // Providers are read once per injection, so context and navigator are fetched more than
        // once and may be separate instances.
        SelfHelpFragment selfHelpFragment = new SelfHelpFragment();

        // Base-class fields are injected first, then ScreenFragment's, then the fragment's own;
        // each only sets a field.
        AnnotatedFragmentInjector.injectNavigator(selfHelpFragment, navigatorProvider.get());

        BaseFragmentInjector.injectContext(selfHelpFragment, contextProvider.get());

        BaseFragmentInjector.injectNavigator(selfHelpFragment, navigatorProvider.get());

        BaseFragmentInjector.injectSettings(selfHelpFragment, settingsProvider.get());

        SelfHelpFragmentInjector.injectContext(selfHelpFragment, contextProvider.get());

        SelfHelpFragmentInjector.injectNavigator(selfHelpFragment, navigatorProvider.get());

        // preferencesProvider supplies the EventReporter stored in settings4.
        SelfHelpFragmentInjector.injectSettings(selfHelpFragment, preferencesProvider.get());

        return selfHelpFragment;
    }
}
