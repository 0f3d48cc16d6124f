/*
 * Dagger factory for HeaderBinder: each get() builds a new binder and pulls every provider once,
 * assigning config, AppConfig, clipboard, notifier and activity in that order through
 * HeaderBinderMembersInjector. The static create overload wraps five providers in a new factory.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.content.ClipboardManager;

import com.garnolix.networkanalyzer.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class HeaderBinderFactory implements Factory<HeaderBinder> {
  private final Provider<AppPreferences> configProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<ClipboardManager> clipboardProvider;

  private final Provider<MessageHelper> notifierProvider;

  private final Provider<Activity> activityProvider;

  /**
   * The parameter order here matches the create overload below, which forwards its arguments
   * unchanged.
   */
  public HeaderBinderFactory(Provider<AppPreferences> configProvider,
      Provider<AppConfig> appConfigProvider, Provider<ClipboardManager> clipboardProvider,
      Provider<MessageHelper> notifierProvider, Provider<Activity> activityProvider) {
    this.configProvider = configProvider;
    this.appConfigProvider = appConfigProvider;
    this.clipboardProvider = clipboardProvider;
    this.notifierProvider = notifierProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public HeaderBinder get() {
    HeaderBinder instance = new HeaderBinder();
    HeaderBinderMembersInjector.injectConfig(instance, configProvider.get());
    HeaderBinderMembersInjector.injectAppConfig(instance, appConfigProvider.get());
    HeaderBinderMembersInjector.injectClipboard(instance, clipboardProvider.get());
    HeaderBinderMembersInjector.injectNotifier(instance, notifierProvider.get());
    HeaderBinderMembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Returns a binder with every field unset; bind() and the click listeners need config,
   * AppConfig, clipboard, notifier and activity assigned first.
   */
  public static HeaderBinder create() {
    return new HeaderBinder();
  }

  public static HeaderBinderFactory create(Provider<AppPreferences> configProvider,
      Provider<AppConfig> appConfigProvider, Provider<ClipboardManager> clipboardProvider,
      Provider<MessageHelper> notifierProvider, Provider<Activity> activityProvider) {
    return new HeaderBinderFactory(configProvider, appConfigProvider, clipboardProvider, notifierProvider, activityProvider);
  }
}
