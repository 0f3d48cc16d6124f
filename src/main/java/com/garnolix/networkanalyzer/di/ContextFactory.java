package com.garnolix.networkanalyzer.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get passes a null module, so get always throws a NullPointerException.
 */
public final class ContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return provideContext(null);
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.getContext();
    return Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
  }
}
