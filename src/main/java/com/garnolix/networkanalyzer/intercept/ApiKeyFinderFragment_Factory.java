/*
 * Builds ApiKeyFinderFragment instances for dependency injection. Each get() call creates a new
 * fragment, takes one value from each of the five providers, and sets them all before returning
 * the fragment.
 */
package com.garnolix.networkanalyzer.intercept;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.MessageHelper;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiKeyFinderFragment_Factory implements Factory<ApiKeyFinderFragment> {
  /**
   * Its value goes through AnnotatedFragmentInjector.injectTranslator, not through
   * ApiKeyFinderFragment_MembersInjector.
   */
  private final Provider<AppConfig> stringsProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  /**
   * Supplies the GarnoLixHelper that SubmitCodeRunnable later calls to resolve a submitted code.
   */
  private final Provider<GarnoLixHelper> apiKeyServiceProvider;

  /**
   * Supplies the MessageHelper that CodeResultCallback uses to show the invalid-code snackbar.
   */
  private final Provider<MessageHelper> messageHelperProvider;

  public ApiKeyFinderFragment_Factory(Provider<AppConfig> stringsProvider,
      Provider<Activity> activityProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<GarnoLixHelper> apiKeyServiceProvider,
      Provider<MessageHelper> messageHelperProvider) {
    this.stringsProvider = stringsProvider;
    this.activityProvider = activityProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.apiKeyServiceProvider = apiKeyServiceProvider;
    this.messageHelperProvider = messageHelperProvider;
  }

  @Override
  public ApiKeyFinderFragment get() {
    ApiKeyFinderFragment instance = new ApiKeyFinderFragment();
    // Injection happens after construction, so the handler fields created in the constructor only
    // get a reference to the fragment. They see these dependencies only when they run later.
    AnnotatedFragmentInjector.injectTranslator(instance, stringsProvider.get());
    ApiKeyFinderFragment_MembersInjector.injectActivity(instance, activityProvider.get());
    ApiKeyFinderFragment_MembersInjector.injectInputMethodManager(instance, inputMethodManagerProvider.get());
    ApiKeyFinderFragment_MembersInjector.injectApiKeyService(instance, apiKeyServiceProvider.get());
    ApiKeyFinderFragment_MembersInjector.injectMessageHelper(instance, messageHelperProvider.get());
    return instance;
  }

  /**
   * Static wrapper that keeps the provider order of the constructor, with strings first and
   * messageHelper last.
   */
  public static ApiKeyFinderFragment_Factory create(Provider<AppConfig> stringsProvider,
      Provider<Activity> activityProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<GarnoLixHelper> apiKeyServiceProvider,
      Provider<MessageHelper> messageHelperProvider) {
    return new ApiKeyFinderFragment_Factory(stringsProvider, activityProvider, inputMethodManagerProvider, apiKeyServiceProvider, messageHelperProvider);
  }
}
