/*
 * Creates SpeedtestFragment instances for Dagger from four providers. Each get() builds a new
 * fragment and sets the base-class translator, context, settings and header binder slots. It then
 * sets the speed test fragment's own context, appConfig and model fields through
 * SpeedtestInjector. The AppConfig provider is asked three times per call and the Context provider
 * twice.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SpeedtestFactory implements Factory<SpeedtestFragment> {
  private final Provider<AppConfig> settingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HeaderBinder> headerBinderProvider;

  private final Provider<GarnoLixHelper> modelProvider;

  public SpeedtestFactory(Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider,
      Provider<GarnoLixHelper> modelProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.headerBinderProvider = headerBinderProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Stores the providers only; nothing is resolved until get() is called.
   */
  public static SpeedtestFactory create(
      Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider,
      Provider<GarnoLixHelper> modelProvider) {
    return new SpeedtestFactory(settingsProvider, contextProvider, headerBinderProvider, modelProvider);
  }

  @Override
  public SpeedtestFragment get() {
    SpeedtestFragment instance = new SpeedtestFragment();
    AnnotatedFragmentInjector.injectTranslator(instance, settingsProvider.get());
    ScreenFragmentInjector.injectContext(instance, contextProvider.get());
    ScreenFragmentInjector.injectSettings(instance, settingsProvider.get());
    ScreenFragmentInjector.injectHeaderBinder(instance, headerBinderProvider.get());
    SpeedtestInjector.injectContext(instance, contextProvider.get());
    // This appConfig field and the base-class settings slot both come from the same provider,
    // through separate get() calls.
    SpeedtestInjector.injectAppConfig(instance, settingsProvider.get());
    SpeedtestInjector.injectModel(instance, modelProvider.get());
    return instance;
  }
}
