/*
 * Builds AnalysisFragment instances for Dagger from four providers that are held since
 * construction. Each get() creates a new fragment and passes it first through the
 * AnnotatedFragmentInjector and ScreenFragmentInjector setters for the base-class slots, then
 * through the AnalysisInjector setters for the fragment's own context and model. Every field is
 * set before the instance is returned. The AppConfig provider and the Context provider are each
 * asked twice per call, so the fragment's slots may hold the same object or different objects
 * depending on how those providers are bound.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalysisFactory implements Factory<AnalysisFragment> {
  private final Provider<AppConfig> settingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HeaderBinder> headerBinderProvider;

  private final Provider<GarnoLixHelper> modelProvider;

  public AnalysisFactory(Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider,
      Provider<GarnoLixHelper> modelProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.headerBinderProvider = headerBinderProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Only wraps the providers in a new factory; no provider is queried until get() runs.
   */
  public static AnalysisFactory create(
      Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider,
      Provider<GarnoLixHelper> modelProvider) {
    return new AnalysisFactory(settingsProvider, contextProvider, headerBinderProvider, modelProvider);
  }

  @Override
  public AnalysisFragment get() {
    AnalysisFragment instance = new AnalysisFragment();
    AnnotatedFragmentInjector.injectTranslator(instance, settingsProvider.get());
    ScreenFragmentInjector.injectContext(instance, contextProvider.get());
    ScreenFragmentInjector.injectSettings(instance, settingsProvider.get());
    ScreenFragmentInjector.injectHeaderBinder(instance, headerBinderProvider.get());
    AnalysisInjector.injectContext(instance, contextProvider.get());
    AnalysisInjector.injectModel(instance, modelProvider.get());
    return instance;
  }
}
