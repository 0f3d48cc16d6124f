/*
 * Produces FirebaseAnalytics for the activity graph. get pulls the activity from activityProvider
 * at call time, not at construction, and passes it with the module to provideAnalytics, which asks
 * the module and rejects a null result.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  public AnalyticsFactory(
      ActivityModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // No caching happens here: each get goes through the provider and the module again.
    return provideAnalytics(module, activityProvider.get());
  }

  public static FirebaseAnalytics provideAnalytics(ActivityModule instance, Activity activity) {
    FirebaseAnalytics firebaseAnalytics = instance.provideAnalytics(activity);
    return Preconditions.checkNotNull(firebaseAnalytics, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AnalyticsFactory create(
      ActivityModule module, Provider<Activity> activityProvider) {
    return new AnalyticsFactory(module, activityProvider);
  }
}
