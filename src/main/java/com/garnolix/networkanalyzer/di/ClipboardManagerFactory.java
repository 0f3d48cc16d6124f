package com.garnolix.networkanalyzer.di;

import android.content.ClipboardManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get passes a null module, so provideClipboardManager throws a NullPointerException here.
 */
public final class ClipboardManagerFactory implements Factory<ClipboardManager> {
  @Override
  public ClipboardManager get() {
    return provideClipboardManager(null);
  }

  public static ClipboardManager provideClipboardManager(AppModule instance) {
    ClipboardManager clipboardManager = instance.getClipboardManager();
    return Preconditions.checkNotNull(clipboardManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
