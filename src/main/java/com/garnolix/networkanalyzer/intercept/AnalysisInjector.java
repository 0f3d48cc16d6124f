package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.AnalysisModel;

/**
 * Field setters for AnalysisFragment, used by AnalysisFactory.
 */
public final class AnalysisInjector implements d.b_2<AnalysisFragment> {
  public static void injectContext(AnalysisFragment instance, Context context) {
    instance.appContext = context;
  }

  public static void injectModel(AnalysisFragment instance, AnalysisModel model) {
    instance.model = model;
  }
}
