/*
 * Supplies the activity held by an ActivityModule. get delegates to the static provideActivity,
 * and create wraps one module in a new factory.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    Activity activity = instance.getActivity();
    // A null activity throws NullPointerException with this message instead of being handed on.
    return Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityFactory create(ActivityModule module) {
    return new ActivityFactory(module);
  }
}
