/*
 * Hands out the module's Application as the Context, so whatever receives this Context gets the
 * application, not an activity.
 */
package com.garnolix.networkanalyzer.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the module's context and rejects null.
 */
public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.getContext();
    // This check fails only if the AppModule was built with a null application.
    return Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
  }
}
