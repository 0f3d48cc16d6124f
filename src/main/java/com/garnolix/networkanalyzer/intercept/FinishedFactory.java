/*
 * Creates FinishedFragment instances for Dagger from three providers. Each get() builds a new
 * fragment, fills the base-class translator, context, settings and header binder slots, and then
 * fills the fragment's own appConfig field through FinishedInjector. The AppConfig provider is
 * asked three times per call, once for each slot that takes it.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FinishedFactory implements Factory<FinishedFragment> {
  private final Provider<AppConfig> settingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HeaderBinder> headerBinderProvider;

  public FinishedFactory(Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.headerBinderProvider = headerBinderProvider;
  }

  /**
   * Only stores the three providers; they are first queried in get().
   */
  public static FinishedFactory create(
      Provider<AppConfig> settingsProvider,
      Provider<Context> contextProvider,
      Provider<HeaderBinder> headerBinderProvider) {
    return new FinishedFactory(settingsProvider, contextProvider, headerBinderProvider);
  }

  @Override
  public FinishedFragment get() {
    FinishedFragment instance = new FinishedFragment();
    AnnotatedFragmentInjector.injectTranslator(instance, settingsProvider.get());
    ScreenFragmentInjector.injectContext(instance, contextProvider.get());
    ScreenFragmentInjector.injectSettings(instance, settingsProvider.get());
    ScreenFragmentInjector.injectHeaderBinder(instance, headerBinderProvider.get());
    FinishedInjector.injectAppConfig(instance, settingsProvider.get());
    return instance;
  }
}
