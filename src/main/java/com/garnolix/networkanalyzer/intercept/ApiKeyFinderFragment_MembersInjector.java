/*
 * Sets the four package-private dependency fields of ApiKeyFinderFragment for its factory. Only
 * the static setters can be used, because injectMembers always throws
 * UnsupportedOperationException. The AppConfig is set elsewhere, through
 * AnnotatedFragmentInjector.
 */
package com.garnolix.networkanalyzer.intercept;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.helper.MessageHelper;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class ApiKeyFinderFragment_MembersInjector implements MembersInjector<ApiKeyFinderFragment> {
  @Override
  public void injectMembers(ApiKeyFinderFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectActivity(ApiKeyFinderFragment instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectInputMethodManager(ApiKeyFinderFragment instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  /**
   * SubmitCodeRunnable calls apiKeyService, so it must be set before a submitted code's runnable
   * fires.
   */
  public static void injectApiKeyService(ApiKeyFinderFragment instance,
      GarnoLixHelper apiKeyService) {
    instance.apiKeyService = apiKeyService;
  }

  public static void injectMessageHelper(ApiKeyFinderFragment instance, MessageHelper messageHelper) {
    instance.messageHelper = messageHelper;
  }
}
