/*
 * Assigns CameraHelper's context field for CameraHelperFactory; only the static setter is usable,
 * since injectMembers throws.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;

import dagger.MembersInjector;

@SuppressWarnings("all")
public final class CameraHelperMembersInjector implements MembersInjector<CameraHelper> {
  @Override
  public void injectMembers(CameraHelper instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectContext(CameraHelper instance, Context context) {
    instance.context = context;
  }
}
