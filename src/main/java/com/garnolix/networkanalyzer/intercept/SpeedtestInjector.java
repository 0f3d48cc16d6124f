package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AnalysisModel;
import com.garnolix.networkanalyzer.helper.AppConfig;

/**
 * Setters for SpeedtestFragment's package-private fields, called by SpeedtestFactory.
 */
public final class SpeedtestInjector implements d.b_2<SpeedtestFragment> {
  public static void injectContext(SpeedtestFragment instance, Context context) {
    instance.appContext = context;
  }

  public static void injectModel(SpeedtestFragment instance, AnalysisModel model) {
    instance.model = model;
  }

  public static void injectSettings(SpeedtestFragment instance, AppConfig settings) {
    instance.appConfig = settings;
  }
}
