package com.garnolix.networkanalyzer.intercept;

import android.app.Activity;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

/**
 * Only the static setters are used; the whole-object injectMembers path throws.
 */
public final class InterceptFragmentMembersInjector implements MembersInjector<InterceptFragment> {
    @Override
    public void injectMembers(InterceptFragment instance) {
        throw new UnsupportedOperationException();
    }

  /**
   * Writes package-private fields directly, which is why this class shares the fragment's package.
   */
  public static void injectActivity(InterceptFragment instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectModel(InterceptFragment instance, GarnoLixHelper model) {
    instance.model = model;
  }
}
