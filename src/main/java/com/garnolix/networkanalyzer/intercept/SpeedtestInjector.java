/*
 * Static setters that SpeedtestFactory calls to put the context, model and appConfig into
 * SpeedtestFragment's package-private fields. Each setter writes one field, so their order does
 * not matter. injectMembers throws UnsupportedOperationException, leaving these static methods as
 * the way shown here to fill the fields.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class SpeedtestInjector implements MembersInjector<SpeedtestFragment> {
  @Override
  public void injectMembers(SpeedtestFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectContext(SpeedtestFragment instance, Context context) {
    instance.appContext = context;
  }

  public static void injectModel(SpeedtestFragment instance, GarnoLixHelper model) {
    instance.model = model;
  }

  public static void injectAppConfig(SpeedtestFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
