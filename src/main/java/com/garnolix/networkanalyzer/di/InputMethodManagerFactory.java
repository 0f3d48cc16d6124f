package com.garnolix.networkanalyzer.di;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * get passes a null module, so provideInputMethodManager throws a NullPointerException on every
 * call.
 */
public final class InputMethodManagerFactory implements Factory<InputMethodManager> {
  @Override
  public InputMethodManager get() {
    return provideInputMethodManager(null);
  }

  public static InputMethodManager provideInputMethodManager(AppModule instance) {
    InputMethodManager inputMethodManager = instance.getInputMethodManager();
    return Preconditions.checkNotNull(inputMethodManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
