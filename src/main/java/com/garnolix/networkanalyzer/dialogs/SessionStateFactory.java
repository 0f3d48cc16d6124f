package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Builds a new NoInternetDialog on every get() call and fills its activity and strings fields
 * through SessionStateMembersInjector.
 */
public final class SessionStateFactory implements d.a.b_2<NoInternetDialog> {
  private final f.a.a_2<Activity> activityProvider;

  private final f.a.a_2<AppConfig> stringsProvider;

  public SessionStateFactory(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    this.activityProvider = activityProvider;
    this.stringsProvider = stringsProvider;
  }

  @Override
  public NoInternetDialog get() {
    NoInternetDialog instance = new NoInternetDialog();
    SessionStateMembersInjector.injectActivity(instance, activityProvider.get());
    SessionStateMembersInjector.injectStrings(instance, stringsProvider.get());
    return instance;
  }

  /**
   * Static entry point that only wraps the two providers; no provider is called until get().
   */
  public static SessionStateFactory create(
      f.a.a_2<Activity> activityProvider, f.a.a_2<AppConfig> stringsProvider) {
    return new SessionStateFactory(activityProvider, stringsProvider);
  }
}
