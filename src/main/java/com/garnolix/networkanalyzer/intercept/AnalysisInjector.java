/*
 * Static setters that AnalysisFactory calls to put the context and model into AnalysisFragment's
 * package-private fields. The instance method injectMembers throws UnsupportedOperationException,
 * so these static methods are the way shown here to fill them.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class AnalysisInjector implements MembersInjector<AnalysisFragment> {
  @Override
  public void injectMembers(AnalysisFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectContext(AnalysisFragment instance, Context context) {
    instance.appContext = context;
  }

  public static void injectModel(AnalysisFragment instance, GarnoLixHelper model) {
    instance.model = model;
  }
}
