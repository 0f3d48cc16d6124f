package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.helper.AnalysisModel;
import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Static setters for the package-private fields of the intro fragment. They do no checks, so null
 * passes straight through.
 */
public final class AnalysisIntroInjector implements d.b_2<AnalysisIntroFragment> {
  public static void injectContext(AnalysisIntroFragment instance, Context context) {
    instance.appContext = context;
  }

  public static void injectSession(AnalysisIntroFragment instance, AppPreferences session) {
    instance.appState = session;
  }

  public static void injectModel(AnalysisIntroFragment instance, AnalysisModel model) {
    instance.analysisState = model;
  }

  public static void injectSettings(AnalysisIntroFragment instance, AppConfig settings) {
    instance.localizer = settings;
  }
}
