/*
 * Static setters that AnalysisIntroFactory calls to fill AnalysisIntroFragment's package-private
 * context, session, model and localizer fields, with the session going into appState. Each setter
 * writes one separate field, so their order does not matter. injectMembers throws
 * UnsupportedOperationException, leaving these static methods as the way shown here to fill the
 * fields.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class AnalysisIntroInjector implements MembersInjector<AnalysisIntroFragment> {
  @Override
  public void injectMembers(AnalysisIntroFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectContext(AnalysisIntroFragment instance, Context context) {
    instance.appContext = context;
  }

  public static void injectSession(AnalysisIntroFragment instance, AppPreferences session) {
    instance.appState = session;
  }

  public static void injectModel(AnalysisIntroFragment instance, GarnoLixHelper model) {
    instance.model = model;
  }

  public static void injectLocalizer(AnalysisIntroFragment instance, AppConfig localizer) {
    instance.localizer = localizer;
  }
}
