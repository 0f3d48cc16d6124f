/*
 * Supplies the Application held by an AppModule through Factory.get and the static
 * provideApplication. create builds a factory around one module, and a null application fails with
 * the Preconditions message.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static Application provideApplication(AppModule instance) {
    Application application = instance.getApplication();
    return Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }
}
