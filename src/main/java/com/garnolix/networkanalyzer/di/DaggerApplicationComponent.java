/*
 * Builds app-wide services from an AppModule supplied through the nested Builder, which must run
 * before anything else. Each service getter passes the stored module to a static provide method on
 * a factory class, and the component stores none of the results. injectMainApplication fills
 * MainApplication's fields with an AppConfig and an AppPreferences, both built from the module's
 * context. Every AppPreferences is created with new, so MainApplication and the AppConfig it
 * receives hold two separate AppPreferences objects.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.MainApplicationInjector;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.AppConfigFactory;
import com.garnolix.networkanalyzer.helper.AppConfigMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerApplicationComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private final AppModule appModule;

  /**
   * The module is stored before initialize runs, and every getter and injector reads this field,
   * so the module passed in by build() is shared by every service.
   */
  private DaggerApplicationComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  /**
   * Fills the instance in place, context first and then a newly built AppPreferences, and returns
   * the same object.
   */
  private AppConfig injectAppConfig(AppConfig instance) {
    AppConfigMembersInjector.injectContext(
        instance, ContextFactory.provideContext(appModule));
    AppConfigMembersInjector.injectConfig(instance, getAppPreferences());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    this.applicationProvider =
        DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
  }

  /**
   * The two calls build independent objects, so the preference store set here is not the
   * AppPreferences held inside the injected AppConfig.
   */
  private MainApplication injectMainApplicationMembers(MainApplication instance) {
    MainApplicationInjector.injectAppConfig(instance, getAppConfig());
    MainApplicationInjector.injectPreferenceStore(instance, getAppPreferences());
    return instance;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call gives MainApplication a fresh AppConfig with its own AppPreferences.
   */
  private AppConfig getAppConfig() {
    AppConfig instance = AppConfigFactory.create();
    injectAppConfig(instance);
    return instance;
  }

  /**
   * Unscoped: each call wraps the module's context in a new AppPreferences.
   */
  private AppPreferences getAppPreferences() {
    return new AppPreferences(ContextFactory.provideContext(appModule));
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    return ConnectivityManagerFactory.provideConnectivityManager(appModule);
  }

  @Override
  public void injectMainApplication(MainApplication application) {
    injectMainApplicationMembers(application);
  }

  @Override
  public ClipboardManager getClipboardManager() {
    return ClipboardManagerFactory.provideClipboardManager(appModule);
  }

  @Override
  public InputMethodManager getInputMethodManager() {
    return InputMethodManagerFactory.provideInputMethodManager(appModule);
  }

  @Override
  public Context context() {
    return ContextFactory.provideContext(appModule);
  }

  @Override
  public WifiManager getWifiManager() {
    return WifiManagerFactory.provideWifiManager(appModule);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming AppModule if appModule was never set; otherwise each
     * call returns a new component.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerApplicationComponent(appModule);
    }

    /**
     * Null is rejected at once with a NullPointerException; a second call replaces the earlier
     * module.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }
  }
}
