/*
 * Creates AnalysisIntroFragment instances for Dagger from five providers. Each get() makes a new
 * fragment and sets the base-class slots through the AnnotatedFragmentInjector and
 * ScreenFragmentInjector setters. It then sets the intro-specific context, session, localizer and
 * model fields through AnalysisIntroInjector. The AppConfig provider is asked three times per
 * call, feeding the translator, settings and localizer slots, and the Context provider is asked
 * twice. Whether those calls return one shared object depends on how the providers are bound.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalysisIntroFactory implements Factory<AnalysisIntroFragment> {
  private final Provider<AppConfig> settingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HeaderBinder> headerBinderProvider;

  private final Provider<AppPreferences> sessionProvider;

  private final Provider<GarnoLixHelper> modelProvider;

  public AnalysisIntroFactory(Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<GarnoLixHelper> modelProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.headerBinderProvider = headerBinderProvider;
    this.sessionProvider = sessionProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static AnalysisIntroFactory create(
      Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<GarnoLixHelper> modelProvider) {
    return new AnalysisIntroFactory(
        settingsProvider, contextProvider, headerBinderProvider, sessionProvider, modelProvider);
  }

  @Override
  public AnalysisIntroFragment get() {
    AnalysisIntroFragment instance = new AnalysisIntroFragment();
    AnnotatedFragmentInjector.injectTranslator(instance, settingsProvider.get());
    ScreenFragmentInjector.injectContext(instance, contextProvider.get());
    ScreenFragmentInjector.injectSettings(instance, settingsProvider.get());
    ScreenFragmentInjector.injectHeaderBinder(instance, headerBinderProvider.get());
    AnalysisIntroInjector.injectContext(instance, contextProvider.get());
    AnalysisIntroInjector.injectSession(instance, sessionProvider.get());
    // The localizer that the fragment uses to build its title comes from the same AppConfig
    // provider as the settings, through a separate get() call.
    AnalysisIntroInjector.injectLocalizer(instance, settingsProvider.get());
    AnalysisIntroInjector.injectModel(instance, modelProvider.get());
    return instance;
  }
}
