/*
 * Dagger factory that creates a new IntroMoreInfoDialog on each get() call. It sets the dialog's
 * activity and analytics fields, fetched from the two providers at that moment, through
 * IntroMoreInfoDialogMembersInjector. create only forwards to the constructor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IntroMoreInfoDialogFactory implements Factory<IntroMoreInfoDialog> {
  private final Provider<Activity> activityProvider;

  private final Provider<GarnoLixHelper> analyticsProvider;

  public IntroMoreInfoDialogFactory(
      Provider<Activity> activityProvider, Provider<GarnoLixHelper> analyticsProvider) {
    this.activityProvider = activityProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * analytics must be set here, because IntroDismissListener calls it without a null check when
   * the dismiss view is clicked.
   */
  @Override
  public IntroMoreInfoDialog get() {
    IntroMoreInfoDialog instance = new IntroMoreInfoDialog();
    IntroMoreInfoDialogMembersInjector.injectActivity(instance, activityProvider.get());
    IntroMoreInfoDialogMembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  public static IntroMoreInfoDialogFactory create(
      Provider<Activity> activityProvider, Provider<GarnoLixHelper> analyticsProvider) {
    return new IntroMoreInfoDialogFactory(activityProvider, analyticsProvider);
  }
}
