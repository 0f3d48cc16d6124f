/*
 * Static setters for the activity and analytics fields of an IntroMoreInfoDialog, used by its
 * factory; injectMembers does not inject and throws UnsupportedOperationException.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class IntroMoreInfoDialogMembersInjector implements MembersInjector<IntroMoreInfoDialog> {
  @Override
  public void injectMembers(IntroMoreInfoDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(IntroMoreInfoDialog instance, Activity activity) {
    instance.activity = activity;
  }

  /**
   * The analytics field set here is read by IntroDismissListener on every click.
   */
  public static void injectAnalytics(IntroMoreInfoDialog instance, GarnoLixHelper analytics) {
    instance.analytics = analytics;
  }
}
