/*
 * Unlike the application and activity factories, this one has no static create method, so callers
 * construct it directly around an AppModule.
 */
package com.garnolix.networkanalyzer.di;

import android.content.ClipboardManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the module's clipboard manager and rejects null.
 */
public final class ClipboardManagerFactory implements Factory<ClipboardManager> {
  private final AppModule module;

  public ClipboardManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ClipboardManager get() {
    return provideClipboardManager(module);
  }

  public static ClipboardManager provideClipboardManager(AppModule instance) {
    ClipboardManager clipboardManager = instance.getClipboardManager();
    // Each call asks the module again; a null service result becomes a NullPointerException at get
    // time, not when the factory is built.
    return Preconditions.checkNotNull(clipboardManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
