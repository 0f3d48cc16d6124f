/*
 * Dagger members injector for HealthCheckActivity whose injectMembers does nothing. Each static
 * method assigns one dependency to a field of the activity: AppPreferences goes to preferences,
 * the saving dialog to loadingDialog, and the header binder to header.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.MembersInjector;

public final class HealthCheckActivityInjector implements MembersInjector<HealthCheckActivity> {
  @Override
  public void injectMembers(HealthCheckActivity instance) {
    // Members are assigned through the static setters below.
  }

  public static void injectSettings(HealthCheckActivity target, AppPreferences settings) {
    target.preferences = settings;
  }

  public static void injectSavingDialog(HealthCheckActivity target, SavingDataDialog savingDialog) {
    target.loadingDialog = savingDialog;
  }

  /**
   * The parameter named progressDialog is stored in savingProblemsDialog.
   */
  public static void injectSavingProblemsDialog(HealthCheckActivity target,
      SavingProblemsDialog progressDialog) {
    target.savingProblemsDialog = progressDialog;
  }

  public static void injectHeader(HealthCheckActivity target, HeaderBinder headerBinder) {
    target.header = headerBinder;
  }
}
