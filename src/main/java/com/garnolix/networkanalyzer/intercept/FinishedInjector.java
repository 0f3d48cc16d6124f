/*
 * Static setter that FinishedFactory calls to put AppConfig into FinishedFragment.appConfig.
 * injectMembers throws UnsupportedOperationException, so this static route is the one shown for
 * filling that field.
 */
package com.garnolix.networkanalyzer.intercept;

import com.garnolix.networkanalyzer.helper.AppConfig;

import dagger.MembersInjector;

public final class FinishedInjector implements MembersInjector<FinishedFragment> {
  @Override
  public void injectMembers(FinishedFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectAppConfig(FinishedFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
