package com.garnolix.networkanalyzer;

import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionDialog;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialog;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialog;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.NoOpIndicatorController;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.intercept.AnalysisFragment;
import com.garnolix.networkanalyzer.intercept.AnalysisIntroFragment;
import com.garnolix.networkanalyzer.intercept.ApiKeyFinderFragment;
import com.garnolix.networkanalyzer.intercept.FinishedFragment;
import com.garnolix.networkanalyzer.intercept.InterceptFragment;
import com.garnolix.networkanalyzer.intercept.IntroFragment;
import com.garnolix.networkanalyzer.intercept.NoUsernameFragment;
import com.garnolix.networkanalyzer.intercept.SelfHelpFragment;
import com.garnolix.networkanalyzer.intercept.SpeedtestFragment;

import dagger.MembersInjector;

/**
 * Static setters that assign MainActivity fields one each.
 */
public final class MainActivityInjector implements MembersInjector<MainActivity> {
  @Override
  public void injectMembers(MainActivity instance) {
    // Members are assigned through the static setters below.
  }


  
  /**
   * Sets a {@link MainActivity#inputMethodManager} field.
   */
  public static void injectInputMethodManager(MainActivity instance, InputMethodManager field) {
    // Used to hide the soft keyboard after key entry.
    instance.inputMethodManager = field;
  }

  
  /**
   * Sets a {@link MainActivity#firebaseAnalytics} field.
   */
  public static void injectFirebaseAnalytics(MainActivity instance, FirebaseAnalytics field) {
    instance.firebaseAnalytics = field;
  }

  
  /**
   * Sets a {@link MainActivity#settingsStore} field.
   */
  public static void injectPreferenceStore(MainActivity instance, AppPreferences field) {
    instance.settingsStore = field;
  }

  
  /**
   * Sets a {@link MainActivity#noWifiDialog} field.
   */
  public static void injectNoWifiDialog(MainActivity instance, NoWifiDialog field) {
    instance.noWifiDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#phoneLocationDialog} field.
   */
  public static void injectPhoneLocationDialog(MainActivity instance, PhoneLocationConfirmationDialog field) {
    instance.phoneLocationDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#savingDataDialog} field.
   */
  public static void injectSavingDataDialog(MainActivity instance, SavingDataDialog field) {
    instance.savingDataDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#gettingConfigDialog} field.
   */
  public static void injectGettingConfigDialog(MainActivity instance, GettingConfigDialog field) {
    // The callbacks dismiss this dialog once config returns or fails.
    instance.gettingConfigDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#locationPermissionDialog} field.
   */
  public static void injectLocationPermissionDialog(MainActivity instance, LocationPermissionDialog field) {
    // Shown by EulaAcceptedCallback before the system permission request.
    instance.locationPermissionDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#locationDisabledDialog} field.
   */
  public static void injectLocationDisabledDialog(MainActivity instance, LocationDisabledDialog field) {
    instance.locationDisabledDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#locationStillDisabledDialog} field.
   */
  public static void injectLocationStillDisabledDialog(MainActivity instance, LocationStillDisabledDialog field) {
    instance.locationStillDisabledDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#noInternetDialog} field.
   */
  public static void injectNoInternetDialog(MainActivity instance, NoInternetDialog field) {
    instance.noInternetDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#noInternetHealthCheckDialog} field.
   */
  public static void injectNoInternetHealthCheckDialog(MainActivity instance, NoInternetHealthCheckDialog field) {
    instance.noInternetHealthCheckDialog = field;
  }

  
  /**
   * Sets a {@link MainActivity#apiKeySlide} field.
   */
  public static void injectApiKeySlide(MainActivity instance, ApiKeyFinderFragment field) {
    // Used as the API key entry slide.
    instance.apiKeySlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#analysisIntroSlide} field.
   */
  public static void injectAnalysisIntroSlide(MainActivity instance, AnalysisIntroFragment field) {
    instance.analysisIntroSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#analysisSlide} field.
   */
  public static void injectAnalysisSlide(MainActivity instance, AnalysisFragment field) {
    instance.analysisSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#finishedSlide} field.
   */
  public static void injectFinishedSlide(MainActivity instance, FinishedFragment field) {
    instance.finishedSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#speedtestSlide} field.
   */
  public static void injectSpeedtestSlide(MainActivity instance, SpeedtestFragment field) {
    // Reset before a speed test callback is registered.
    instance.speedtestSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#usernameSlide} field.
   */
  public static void injectUsernameSlide(MainActivity instance, NoUsernameFragment field) {
    instance.usernameSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#selfHelpSlide} field.
   */
  public static void injectSelfHelpSlide(MainActivity instance, SelfHelpFragment field) {
    instance.selfHelpSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#eulaSlide} field.
   */
  public static void injectEulaSlide(MainActivity instance, IntroFragment field) {
    instance.eulaSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#interceptSlide} field.
   */
  public static void injectInterceptSlide(MainActivity instance, InterceptFragment field) {
    instance.interceptSlide = field;
  }

  
  /**
   * Sets a {@link MainActivity#analytics} field.
   */
  public static void injectAnalytics(MainActivity instance, GarnoLixHelper field) {
    // Used for state logging, config fetches and the speed test.
    instance.analytics = field;
  }

  
  /**
   * Sets a {@link MainActivity#appState} field.
   */
  public static void injectAppState(MainActivity instance, AppConfig field) {
    // Read for the self-help and speed test feature flags.
    instance.appState = field;
  }

  
  /**
   * Sets a {@link MainActivity#indicator} field.
   */
  public static void injectIndicator(MainActivity instance, NoOpIndicatorController field) {
    instance.indicator = field;
  }

}
