/*
 * Built around one AppModule. get and the static provideInputMethodManager both go through the
 * module, so every call fetches the service again through getSystemService.
 */
package com.garnolix.networkanalyzer.di;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the module's input method manager and rejects null.
 */
public final class InputMethodManagerFactory implements Factory<InputMethodManager> {
  private final AppModule module;

  public InputMethodManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    return provideInputMethodManager(module);
  }

  public static InputMethodManager provideInputMethodManager(AppModule instance) {
    InputMethodManager inputMethodManager = instance.getInputMethodManager();
    // A null service throws NullPointerException with this message when get is called, not when
    // the factory is built.
    return Preconditions.checkNotNull(inputMethodManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
