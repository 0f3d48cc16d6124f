/*
 * Three static setters write the activity, analytics and strings fields of a
 * PhoneLocationConfirmationDialog, and its factory calls all three before returning the dialog.
 * injectMembers throws UnsupportedOperationException rather than setting them. Each setter only
 * assigns a reference, so calling one twice replaces the earlier value.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class PhoneLocationConfirmationDialogMembersInjector implements MembersInjector<PhoneLocationConfirmationDialog> {
  @Override
  public void injectMembers(PhoneLocationConfirmationDialog instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(PhoneLocationConfirmationDialog instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectAnalytics(PhoneLocationConfirmationDialog instance, GarnoLixHelper analytics) {
    instance.analytics = analytics;
  }

  public static void injectStrings(PhoneLocationConfirmationDialog instance, AppConfig strings) {
    instance.strings = strings;
  }
}
