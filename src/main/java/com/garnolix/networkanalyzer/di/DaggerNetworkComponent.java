/*
 * Injects activities from an ActivityModule and a parent AppComponent, both supplied through the
 * nested Builder. The constructor wires every provider in initialize, and each later inject call
 * reads from those providers or asks the parent directly. Context, clipboard, input method, Wi-Fi
 * and connectivity managers come from the parent on demand and are null-checked each time, so a
 * null from the parent surfaces as a NullPointerException at injection time. Each public inject
 * method delegates to a private one that sets the base-class AppConfig and then the activity's own
 * fields.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.AppPreferencesFactory;
import com.garnolix.networkanalyzer.CameraActivity;
import com.garnolix.networkanalyzer.CameraActivityInjector;
import com.garnolix.networkanalyzer.DialogTestActivity;
import com.garnolix.networkanalyzer.DialogTestActivityInjector;
import com.garnolix.networkanalyzer.HealthCheckActivity;
import com.garnolix.networkanalyzer.HealthCheckActivityInjector;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivity;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivityInjector;
import com.garnolix.networkanalyzer.MainActivity;
import com.garnolix.networkanalyzer.MainActivityInjector;
import com.garnolix.networkanalyzer.ModemCheckActivity;
import com.garnolix.networkanalyzer.ModemCheckActivityInjector;
import com.garnolix.networkanalyzer.PhotoPreviewActivity;
import com.garnolix.networkanalyzer.PhotoPreviewActivityInjector;
import com.garnolix.networkanalyzer.PhotoSentActivity;
import com.garnolix.networkanalyzer.PhotoSentActivityInjector;
import com.garnolix.networkanalyzer.SplashActivity;
import com.garnolix.networkanalyzer.SplashActivityMembersInjector;
import com.garnolix.networkanalyzer.ViewPhotoActivity;
import com.garnolix.networkanalyzer.ViewPhotoActivityInjector;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialog;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialogFactory;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialogFactory;
import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialogFactory;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionDialog;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionDialogFactory;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialogFactory;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialog;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialogFactory;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialog;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialogFactory;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialogFactory;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialogFactory;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.AppConfigFactory;
import com.garnolix.networkanalyzer.helper.AppConfigMembersInjector;
import com.garnolix.networkanalyzer.helper.CameraHelper;
import com.garnolix.networkanalyzer.helper.CameraHelperFactory;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.GarnoLixHelperFactory;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.HeaderBinderFactory;
import com.garnolix.networkanalyzer.helper.HeaderBinderMembersInjector;
import com.garnolix.networkanalyzer.helper.MessageHelper;
import com.garnolix.networkanalyzer.helper.MessageHelperFactory;
import com.garnolix.networkanalyzer.helper.NoOpIndicatorController;
import com.garnolix.networkanalyzer.helper.NoOpIndicatorControllerFactory;
import com.garnolix.networkanalyzer.intercept.AnalysisFactory;
import com.garnolix.networkanalyzer.intercept.AnalysisFragment;
import com.garnolix.networkanalyzer.intercept.AnalysisIntroFactory;
import com.garnolix.networkanalyzer.intercept.AnalysisIntroFragment;
import com.garnolix.networkanalyzer.intercept.ApiKeyFinderFragment;
import com.garnolix.networkanalyzer.intercept.ApiKeyFinderFragment_Factory;
import com.garnolix.networkanalyzer.intercept.FinishedFactory;
import com.garnolix.networkanalyzer.intercept.FinishedFragment;
import com.garnolix.networkanalyzer.intercept.InterceptFragment;
import com.garnolix.networkanalyzer.intercept.InterceptFragmentFactory;
import com.garnolix.networkanalyzer.intercept.IntroFragment;
import com.garnolix.networkanalyzer.intercept.IntroFragmentFactory;
import com.garnolix.networkanalyzer.intercept.NoUsernameFragment;
import com.garnolix.networkanalyzer.intercept.NoUsernameFragmentFactory;
import com.garnolix.networkanalyzer.intercept.SelfHelpFragment;
import com.garnolix.networkanalyzer.intercept.SelfHelpFragmentFactory;
import com.garnolix.networkanalyzer.intercept.SpeedtestFactory;
import com.garnolix.networkanalyzer.intercept.SpeedtestFragment;
import com.garnolix.networkanalyzer.liveview.ActiveActivityInjector;
import com.garnolix.networkanalyzer.liveview.IntroActivityInjector;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Activity-scoped Dagger component that builds on an AppComponent for app-wide services.
 * Bindings wrapped in DoubleCheck give one instance per component, so every activity injected by
 * the same component shares those screens, dialogs and helpers. Unscoped bindings build a new
 * object on each request.
 */
public final class DaggerNetworkComponent implements ActivityComponent {
  /**
   * Scoped; HealthCheckActivity, MainActivity and DialogTestActivity receive the same instance
   * from one component.
   */
  private Provider<SavingDataDialog> savingDataDialogProvider;

  /**
   * Scoped; DialogTestActivity and HealthCheckActivity share it.
   */
  private Provider<SavingProblemsDialog> savingProblemsDialogProvider;

  /**
   * Scoped; shared by DialogTestActivity and MainActivity. Its factory is the only dialog factory
   * here that also takes GarnoLixHelper.
   */
  private Provider<PhoneLocationConfirmationDialog> phoneLocationConfirmationDialogProvider;

  /**
   * Scoped; shared by DialogTestActivity and MainActivity.
   */
  private Provider<NoInternetHealthCheckDialog> noInternetHealthCheckDialogProvider;

  /**
   * Scoped; only MainActivity receives it.
   */
  private Provider<NoOpIndicatorController> noOpIndicatorControllerProvider;

  /**
   * Scoped; built from the activity module and the scoped activity, and only MainActivity receives
   * it.
   */
  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * Scoped; built from the context alone and received only by CameraActivity.
   */
  private Provider<CameraHelper> cameraHelperProvider;

  /**
   * Scoped; DialogTestActivity and PhotoPreviewActivity share one instance.
   */
  private Provider<CannotSubmitPhotoDialog> cannotSubmitPhotoDialogProvider;

  /**
   * Scoped; shared by DialogTestActivity and MainActivity.
   */
  private Provider<LocationStillDisabledDialog> locationStillDisabledDialogProvider;

  /**
   * Adapter onto the parent; each get() asks the parent again, so nothing is cached here.
   */
  private Provider<Context> contextProvider;

  /**
   * Scoped, so the module's activity is resolved once and every dialog, helper and HeaderBinder in
   * this component sees the same Activity.
   */
  private Provider<Activity> activityProvider;

  /**
   * Unscoped; feeds the GarnoLixHelper, AppConfig, AnalysisIntro and HeaderBinder factories, each
   * get producing a new object.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<WifiManager> wifiManagerProvider;

  /**
   * Scoped; the factories for IntroMoreInfoDialog, the intro, API-key, intercept, analysis-intro,
   * analysis, speedtest and self-help fragments and the phone-location dialog receive this
   * provider, and most activities are injected with the same instance.
   */
  private Provider<GarnoLixHelper> garnoLixHelperProvider;

  /**
   * Passed to most screen and dialog factories; the activity injectors instead build AppConfig
   * through getAppConfig.
   */
  private Provider<AppConfig> appConfigProvider;

  /**
   * Scoped and also handed to the intro fragment's factory, so the intro slide and
   * DialogTestActivity work with the same dialog.
   */
  private Provider<IntroMoreInfoDialog> introMoreInfoDialogProvider;

  private Provider<IntroFragment> introFragmentProvider;

  /**
   * Used by the NoUsernameFragment and HeaderBinder factories; the activity-path
   * injectHeaderBinder asks the parent directly instead.
   */
  private Provider<ClipboardManager> clipboardManagerProvider;

  /**
   * Scoped; NoUsernameFragment, ApiKeyFinderFragment and every HeaderBinder report through this
   * one MessageHelper.
   */
  private Provider<MessageHelper> messageHelperProvider;

  private Provider<NoUsernameFragment> noUsernameFragmentProvider;

  /**
   * Only ApiKeyFinderFragment's factory uses this adapter; MainActivity and SplashActivity ask the
   * parent directly.
   */
  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<ApiKeyFinderFragment> apiKeyFinderFragmentProvider;

  /**
   * Factory path for screen fragments; activities get their binders from getHeaderBinder instead.
   */
  private Provider<HeaderBinder> headerBinderProvider;

  private Provider<InterceptFragment> interceptFragmentProvider;

  private Provider<AnalysisIntroFragment> analysisIntroFragmentProvider;

  private Provider<AnalysisFragment> analysisFragmentProvider;

  private Provider<FinishedFragment> finishedFragmentProvider;

  private Provider<SpeedtestFragment> speedtestFragmentProvider;

  private Provider<SelfHelpFragment> selfHelpFragmentProvider;

  /**
   * This and the next four dialog providers are each shared by DialogTestActivity and
   * MainActivity.
   */
  private Provider<NoWifiDialog> noWifiDialogProvider;

  private Provider<LocationDisabledDialog> locationDisabledDialogProvider;

  private Provider<GettingConfigDialog> gettingConfigDialogProvider;

  private Provider<NoInternetDialog> noInternetDialogProvider;

  private Provider<LocationPermissionDialog> locationPermissionDialogProvider;

  /**
   * The parent, kept for one-off lookups in the injectors and getAppPreferences; the adapter
   * providers hold their own reference to it.
   */
  private final AppComponent applicationComponent;

  /**
   * initialize reads only its parameters, so it does not depend on the field assignment above it.
   */
  private DaggerNetworkComponent(
      ActivityModule activityModuleParam, AppComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    initialize(activityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fills AppConfig's fields in place and returns the same instance. A null context from the
   * parent component fails here with a NullPointerException instead of leaving a half-built
   * helper.
   */
  private AppConfig injectAppConfig(AppConfig instance) {
    // Context is looked up separately from the one inside the AppPreferences built on the next
    // line, so one injection asks the parent twice.
    AppConfigMembersInjector.injectContext(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.context(),
            "Cannot return null from a non-@Nullable component method"));
    AppConfigMembersInjector.injectConfig(instance, getAppPreferences());
    return instance;
  }

  /**
   * The HeaderBinder built here mixes lifetimes. Its AppPreferences and AppConfig are new
   * objects, while its MessageHelper and Activity come from scoped providers shared across this
   * component.
   */
  private HeaderBinder injectHeaderBinder(HeaderBinder instance) {
    HeaderBinderMembersInjector.injectConfig(instance, getAppPreferences());
    HeaderBinderMembersInjector.injectAppConfig(instance, getAppConfig());
    // Asked from the parent on each binder and null-checked, rather than taken from
    // clipboardManagerProvider.
    HeaderBinderMembersInjector.injectClipboard(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getClipboardManager(),
            "Cannot return null from a non-@Nullable component method"));
    HeaderBinderMembersInjector.injectNotifier(instance, messageHelperProvider.get());
    HeaderBinderMembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  // Scoped bindings are wrapped in DoubleCheck so each is created once per component.
  @SuppressWarnings("unchecked")
  private void initialize(
      final ActivityModule activityModuleParam,
      final AppComponent applicationComponentParam) {
    // Assigned first because later factories take this provider; a provider passed on before its
    // field is set would be handed over as null, so this order must hold for every provider below.
    this.contextProvider = new ContextProvider(applicationComponentParam);
    // Must precede garnoLixHelperProvider and every dialog and helper factory, which all take it.
    this.activityProvider =
        DoubleCheck.provider(ActivityFactory.create(activityModuleParam));
    // Reads contextProvider, so it has to follow that line.
    this.appPreferencesProvider = AppPreferencesFactory.create(contextProvider);
    // Only GarnoLixHelper's factory takes this adapter.
    this.wifiManagerProvider = new WifiManagerProvider(applicationComponentParam);
    // Scoped, so screens, dialogs and activities all share one GarnoLixHelper and any state it
    // holds.
    this.garnoLixHelperProvider =
        DoubleCheck.provider(
            GarnoLixHelperFactory.create(
                contextProvider, activityProvider, appPreferencesProvider, wifiManagerProvider));
    // Unscoped, so each screen and dialog holds a separate AppConfig.
    this.appConfigProvider = AppConfigFactory.create(contextProvider, appPreferencesProvider);
    // Built before introFragmentProvider because the intro fragment factory takes it.
    this.introMoreInfoDialogProvider =
        DoubleCheck.provider(
            IntroMoreInfoDialogFactory.create(
                activityProvider, garnoLixHelperProvider));
    this.introFragmentProvider =
        DoubleCheck.provider(
            IntroFragmentFactory.create(
                appConfigProvider,
                contextProvider,
                garnoLixHelperProvider,
                introMoreInfoDialogProvider));
    this.clipboardManagerProvider = new ClipboardManagerProvider(applicationComponentParam);
    // Scoped and built before the NoUsername, ApiKeyFinder and HeaderBinder factories, which all
    // take it.
    this.messageHelperProvider =
        DoubleCheck.provider(MessageHelperFactory.create(activityProvider, appConfigProvider));
    this.noUsernameFragmentProvider =
        DoubleCheck.provider(
            NoUsernameFragmentFactory.create(
                appConfigProvider,
                contextProvider,
                clipboardManagerProvider,
                messageHelperProvider));
    // Must exist before the ApiKeyFinder factory below, its only consumer.
    this.inputMethodManagerProvider = new InputMethodManagerProvider(applicationComponentParam);
    this.apiKeyFinderFragmentProvider =
        DoubleCheck.provider(
            ApiKeyFinderFragment_Factory.create(
                appConfigProvider,
                activityProvider,
                inputMethodManagerProvider,
                garnoLixHelperProvider,
                messageHelperProvider));
    // Unscoped, while the analysis, speedtest, results, self-help, finished and support screens
    // are each scoped. Each of those screens therefore keeps its own HeaderBinder for the
    // component's lifetime.
    this.headerBinderProvider =
        HeaderBinderFactory.create(
            appPreferencesProvider,
            appConfigProvider,
            clipboardManagerProvider,
            messageHelperProvider,
            activityProvider);
    // Created after headerBinderProvider, as are the other screen factories that take it.
    this.interceptFragmentProvider =
        DoubleCheck.provider(
            InterceptFragmentFactory.create(
                appConfigProvider,
                contextProvider,
                headerBinderProvider,
                activityProvider,
                garnoLixHelperProvider));
    // The only screen factory that also takes appPreferencesProvider.
    this.analysisIntroFragmentProvider =
        DoubleCheck.provider(
            AnalysisIntroFactory.create(
                appConfigProvider,
                contextProvider,
                headerBinderProvider,
                appPreferencesProvider,
                garnoLixHelperProvider));
    this.analysisFragmentProvider =
        DoubleCheck.provider(
            AnalysisFactory.create(
                appConfigProvider, contextProvider, headerBinderProvider, garnoLixHelperProvider));
    // Takes no GarnoLixHelper, unlike the neighbouring screen factories.
    this.finishedFragmentProvider =
        DoubleCheck.provider(
            FinishedFactory.create(
                appConfigProvider, contextProvider, headerBinderProvider));
    this.speedtestFragmentProvider =
        DoubleCheck.provider(
            SpeedtestFactory.create(
                appConfigProvider, contextProvider, headerBinderProvider, garnoLixHelperProvider));
    this.selfHelpFragmentProvider =
        DoubleCheck.provider(
            SelfHelpFragmentFactory.create(
                appConfigProvider, contextProvider, headerBinderProvider, garnoLixHelperProvider));
    // Each dialog from here takes the scoped activity and the unscoped AppConfig provider; only
    // the phone-location dialog also needs GarnoLixHelper.
    this.noWifiDialogProvider =
        DoubleCheck.provider(NoWifiDialogFactory.create(activityProvider, appConfigProvider));
    this.locationDisabledDialogProvider =
        DoubleCheck.provider(
            LocationDisabledDialog_Factory.create(activityProvider, appConfigProvider));
    this.gettingConfigDialogProvider =
        DoubleCheck.provider(GettingConfigDialogFactory.create(activityProvider, appConfigProvider));
    this.noInternetDialogProvider =
        DoubleCheck.provider(NoInternetDialogFactory.create(activityProvider, appConfigProvider));
    this.locationPermissionDialogProvider =
        DoubleCheck.provider(LocationPermissionDialogFactory.create(activityProvider, appConfigProvider));
    this.savingDataDialogProvider =
        DoubleCheck.provider(SavingDataDialogFactory.create(activityProvider, appConfigProvider));
    this.savingProblemsDialogProvider =
        DoubleCheck.provider(
            SavingProblemsDialogFactory.create(activityProvider, appConfigProvider));
    this.phoneLocationConfirmationDialogProvider =
        DoubleCheck.provider(
            PhoneLocationConfirmationDialogFactory.create(
                activityProvider, appConfigProvider, garnoLixHelperProvider));
    this.noInternetHealthCheckDialogProvider =
        DoubleCheck.provider(
            NoInternetHealthCheckDialog_Factory.create(activityProvider, appConfigProvider));
    // getInstance returns a provider that DoubleCheck wraps, so the first controller it yields is
    // kept for this component.
    this.noOpIndicatorControllerProvider = DoubleCheck.provider(NoOpIndicatorControllerFactory.getInstance());
    this.firebaseAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsFactory.create(activityModuleParam, activityProvider));
    // Depends only on the context provider, so its position after the screens does not matter.
    this.cameraHelperProvider = DoubleCheck.provider(CameraHelperFactory.create(contextProvider));
    this.cannotSubmitPhotoDialogProvider =
        DoubleCheck.provider(
            CannotSubmitPhotoDialogFactory.create(activityProvider, appConfigProvider));
    this.locationStillDisabledDialogProvider =
        DoubleCheck.provider(LocationStillDisabledDialog_Factory.create(activityProvider, appConfigProvider));
  }

  /**
   * All the activity injectors below set the base-class fields first, then the subclass fields.
   * Each getAppConfig() call returns a fresh AppConfig, so the base and subclass fields may hold
   * different objects.
   */
  private CameraActivity injectCameraActivityMembers(CameraActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    CameraActivityInjector.injectCameraHelper(instance, cameraHelperProvider.get());
    CameraActivityInjector.injectPreferenceStore(instance, getAppPreferences());
    CameraActivityInjector.injectEventLogger(instance, garnoLixHelperProvider.get());
    return instance;
  }

  /**
   * Pulls all twelve scoped dialogs, so any dialog shown here is the same instance another
   * activity injected by this component receives.
   */
  private DialogTestActivity injectDialogTestActivityMembers(DialogTestActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    DialogTestActivityInjector.injectGettingConfigDialog(instance, gettingConfigDialogProvider.get());
    DialogTestActivityInjector.injectIntroMoreInfoDialog(instance, introMoreInfoDialogProvider.get());
    DialogTestActivityInjector.injectLocationPermissionDialog(instance, locationPermissionDialogProvider.get());
    DialogTestActivityInjector.injectLocationDisabledDialog(instance, locationDisabledDialogProvider.get());
    DialogTestActivityInjector.injectLocationStillDisabledDialog(instance, locationStillDisabledDialogProvider.get());
    DialogTestActivityInjector.injectNoInternetHealthCheckDialog(instance, noInternetHealthCheckDialogProvider.get());
    DialogTestActivityInjector.injectNoInternetDialog(instance, noInternetDialogProvider.get());
    DialogTestActivityInjector.injectNoWifiDialog(instance, noWifiDialogProvider.get());
    DialogTestActivityInjector.injectPhoneLocationConfirmationDialog(instance, phoneLocationConfirmationDialogProvider.get());
    DialogTestActivityInjector.injectSavingDataDialog(instance, savingDataDialogProvider.get());
    DialogTestActivityInjector.injectSavingProblemsDialog(instance, savingProblemsDialogProvider.get());
    DialogTestActivityInjector.injectCannotSubmitPhotoDialog(instance, cannotSubmitPhotoDialogProvider.get());
    return instance;
  }

  /**
   * Shares the saving dialogs with other activities but gets its own AppPreferences and a new
   * HeaderBinder.
   */
  private HealthCheckActivity injectHealthCheckActivityMembers(HealthCheckActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    HealthCheckActivityInjector.injectSettings(instance, getAppPreferences());
    HealthCheckActivityInjector.injectSavingDialog(instance, savingDataDialogProvider.get());
    HealthCheckActivityInjector.injectSavingProblemsDialog(
        instance, savingProblemsDialogProvider.get());
    HealthCheckActivityInjector.injectHeader(instance, getHeaderBinder());
    return instance;
  }

  /**
   * Creates three AppConfig objects and five AppPreferences: one inside the base AppConfig, one
   * for settings, one inside the second AppConfig, and two more inside the HeaderBinder through
   * its own AppPreferences and AppConfig.
   */
  private HealthCheckCompleteActivity injectHealthCheckCompleteActivityMembers(
      HealthCheckCompleteActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    HealthCheckCompleteActivityInjector.injectSettings(instance, getAppPreferences());
    HealthCheckCompleteActivityInjector.injectAppConfig(instance, getAppConfig());
    HealthCheckCompleteActivityInjector.injectHeader(instance, getHeaderBinder());
    return instance;
  }

  /**
   * Base fields go through BaseIntroHelper instead of BaseActivityHelper; the nine slide fragments
   * and nine dialogs are scoped, so a second MainActivity injected by the same component gets the
   * same fragment and dialog objects.
   */
  private MainActivity injectMainActivityMembers(MainActivity instance) {
    BaseIntroHelper.injectAppConfig(instance, getAppConfig());
    MainActivityInjector.injectPreferenceStore(instance, getAppPreferences());
    MainActivityInjector.injectAnalytics(instance, garnoLixHelperProvider.get());
    // A second getAppConfig call, so appState is a different object from the base-class AppConfig
    // set above.
    MainActivityInjector.injectAppState(instance, getAppConfig());
    MainActivityInjector.injectEulaSlide(instance, introFragmentProvider.get());
    MainActivityInjector.injectUsernameSlide(instance, noUsernameFragmentProvider.get());
    MainActivityInjector.injectApiKeySlide(instance, apiKeyFinderFragmentProvider.get());
    MainActivityInjector.injectInterceptSlide(instance, interceptFragmentProvider.get());
    MainActivityInjector.injectAnalysisIntroSlide(instance, analysisIntroFragmentProvider.get());
    MainActivityInjector.injectAnalysisSlide(instance, analysisFragmentProvider.get());
    MainActivityInjector.injectFinishedSlide(instance, finishedFragmentProvider.get());
    MainActivityInjector.injectSpeedtestSlide(instance, speedtestFragmentProvider.get());
    MainActivityInjector.injectSelfHelpSlide(instance, selfHelpFragmentProvider.get());
    MainActivityInjector.injectNoWifiDialog(instance, noWifiDialogProvider.get());
    MainActivityInjector.injectLocationDisabledDialog(instance, locationDisabledDialogProvider.get());
    MainActivityInjector.injectGettingConfigDialog(instance, gettingConfigDialogProvider.get());
    MainActivityInjector.injectNoInternetDialog(instance, noInternetDialogProvider.get());
    MainActivityInjector.injectLocationPermissionDialog(instance, locationPermissionDialogProvider.get());
    MainActivityInjector.injectSavingDataDialog(instance, savingDataDialogProvider.get());
    MainActivityInjector.injectLocationStillDisabledDialog(
        instance, locationStillDisabledDialogProvider.get());
    MainActivityInjector.injectPhoneLocationDialog(instance, phoneLocationConfirmationDialogProvider.get());
    MainActivityInjector.injectNoInternetHealthCheckDialog(
        instance, noInternetHealthCheckDialogProvider.get());
    MainActivityInjector.injectIndicator(
        instance, noOpIndicatorControllerProvider.get());
    // Fetched from the parent and null-checked on each injection, not through
    // inputMethodManagerProvider.
    MainActivityInjector.injectInputMethodManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getInputMethodManager(),
            "Cannot return null from a non-@Nullable component method"));
    MainActivityInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    return instance;
  }

  /**
   * The only injector that asks the parent for a ConnectivityManager; if it returns null, a
   * NullPointerException stops injection after the base AppConfig but before the remaining fields.
   */
  private ModemCheckActivity injectModemCheckActivityMembers(ModemCheckActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    ModemCheckActivityInjector.injectConnectivityManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getConnectivityManager(),
            "Cannot return null from a non-@Nullable component method"));
    ModemCheckActivityInjector.injectAnalytics(instance, garnoLixHelperProvider.get());
    ModemCheckActivityInjector.injectAppState(instance, getAppConfig());
    ModemCheckActivityInjector.injectUsernameHeader(instance, getHeaderBinder());
    return instance;
  }

  /**
   * Receives the same cannot-submit dialog as DialogTestActivity when both use one component.
   */
  private PhotoPreviewActivity injectPhotoPreviewActivityMembers(PhotoPreviewActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    PhotoPreviewActivityInjector.injectPreferences(instance, getAppPreferences());
    PhotoPreviewActivityInjector.injectAnalytics(instance, garnoLixHelperProvider.get());
    PhotoPreviewActivityInjector.injectCannotSubmitDialog(
        instance, cannotSubmitPhotoDialogProvider.get());
    PhotoPreviewActivityInjector.injectHeaderController(instance, getHeaderBinder());
    return instance;
  }

  private PhotoSentActivity injectPhotoSentActivityMembers(PhotoSentActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    PhotoSentActivityInjector.injectPreferences(instance, getAppPreferences());
    PhotoSentActivityInjector.injectAppConfig(instance, getAppConfig());
    PhotoSentActivityInjector.injectHeaderController(instance, getHeaderBinder());
    PhotoSentActivityInjector.injectAnalytics(instance, garnoLixHelperProvider.get());
    return instance;
  }

  /**
   * Context and input method manager come straight from the parent, each null-checked; a null from
   * either throws before the fields after it are set.
   */
  private SplashActivity injectSplashActivityMembers(SplashActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    SplashActivityMembersInjector.injectSession(instance, getAppPreferences());
    SplashActivityMembersInjector.injectTracker(instance, garnoLixHelperProvider.get());
    SplashActivityMembersInjector.injectAppConfig(instance, getAppConfig());
    SplashActivityMembersInjector.injectContext(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.context(),
            "Cannot return null from a non-@Nullable component method"));
    SplashActivityMembersInjector.injectInputMethodManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getInputMethodManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ViewPhotoActivity injectViewPhotoActivityMembers(ViewPhotoActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    ViewPhotoActivityInjector.setSession(instance, getAppPreferences());
    ViewPhotoActivityInjector.setTracker(instance, garnoLixHelperProvider.get());
    ViewPhotoActivityInjector.setAppConfig(instance, getAppConfig());
    return instance;
  }

  /**
   * Never cached: each call allocates an AppConfig and runs its member injection, which also
   * allocates an AppPreferences.
   */
  private AppConfig getAppConfig() {
    // The no-argument create is followed by field injection here, whereas appConfigProvider builds
    // through the two-argument factory, so activities and screens obtain AppConfig by different
    // paths.
    AppConfig instance = AppConfigFactory.create();
    injectAppConfig(instance);
    return instance;
  }

  private LiveViewActiveActivity injectLiveViewActiveActivityMembers(
      LiveViewActiveActivity instance) {
    // injectLabels below receives a second, distinct AppConfig.
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    ActiveActivityInjector.injectSession(instance, getAppPreferences());
    ActiveActivityInjector.injectLabels(instance, getAppConfig());
    ActiveActivityInjector.injectAnalytics(
        instance, garnoLixHelperProvider.get());
    return instance;
  }

  private LiveViewIntroActivity injectLiveViewIntroActivityMembers(
      LiveViewIntroActivity instance) {
    BaseActivityHelper.injectAppConfig(instance, getAppConfig());
    IntroActivityInjector.injectSession(instance, getAppPreferences());
    IntroActivityInjector.injectAnalytics(
        instance, garnoLixHelperProvider.get());
    IntroActivityInjector.injectHeader(instance, getHeaderBinder());
    return instance;
  }

  /**
   * Builds a new HeaderBinder on each call. It shares the scoped MessageHelper and Activity
   * with the rest of the component.
   */
  private HeaderBinder getHeaderBinder() {
    // Field injection gives each binder three new objects: an AppPreferences, an AppConfig and
    // that AppConfig's own AppPreferences.
    HeaderBinder instance = HeaderBinderFactory.create();
    injectHeaderBinder(instance);
    return instance;
  }

  /**
   * Asks the parent for the context on every call and throws NullPointerException with this
   * message if it is null; nothing is cached.
   */
  private AppPreferences getAppPreferences() {
    return new AppPreferences(
        Preconditions.checkNotNull(
            applicationComponent.context(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each public inject method only delegates to its private counterpart and drops the returned
   * instance, since the activity is filled in place.
   */
  @Override
  public void injectCameraActivity(CameraActivity activity) {
    injectCameraActivityMembers(activity);
  }

  @Override
  public void injectDialogTestActivity(DialogTestActivity activity) {
    injectDialogTestActivityMembers(activity);
  }

  @Override
  public void injectHealthCheckActivity(HealthCheckActivity activity) {
    injectHealthCheckActivityMembers(activity);
  }

  @Override
  public void injectHealthCheckCompleteActivity(HealthCheckCompleteActivity activity) {
    injectHealthCheckCompleteActivityMembers(activity);
  }

  @Override
  public void injectMainActivity(MainActivity activity) {
    injectMainActivityMembers(activity);
  }

  @Override
  public void injectModemCheckActivity(ModemCheckActivity activity) {
    injectModemCheckActivityMembers(activity);
  }

  @Override
  public void injectPhotoPreviewActivity(PhotoPreviewActivity activity) {
    injectPhotoPreviewActivityMembers(activity);
  }

  @Override
  public void injectPhotoSentActivity(PhotoSentActivity activity) {
    injectPhotoSentActivityMembers(activity);
  }

  @Override
  public void injectSplashActivity(SplashActivity activity) {
    injectSplashActivityMembers(activity);
  }

  @Override
  public void injectViewPhotoActivity(ViewPhotoActivity activity) {
    injectViewPhotoActivityMembers(activity);
  }

  @Override
  public void injectLiveViewActiveActivity(LiveViewActiveActivity activity) {
    injectLiveViewActiveActivityMembers(activity);
  }

  @Override
  public void injectLiveViewIntroActivity(LiveViewIntroActivity activity) {
    injectLiveViewIntroActivityMembers(activity);
  }

  /**
   * Adapts a parent getter to Provider so factories can take it; each get() asks the parent again
   * and throws NullPointerException on null.
   */
  private static class InputMethodManagerProvider implements Provider<InputMethodManager> {
    private final AppComponent applicationComponent;

    InputMethodManagerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public InputMethodManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.getInputMethodManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for the clipboard; consumed by the NoUsernameFragment and HeaderBinder factories.
   */
  private static class ClipboardManagerProvider implements Provider<ClipboardManager> {
    private final AppComponent applicationComponent;

    ClipboardManagerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ClipboardManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.getClipboardManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for Wi-Fi; only GarnoLixHelper's factory takes it.
   */
  private static class WifiManagerProvider implements Provider<WifiManager> {
    private final AppComponent applicationComponent;

    WifiManagerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public WifiManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.getWifiManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter shape as the others. This one is handed to AppPreferencesFactory,
   * GarnoLixHelperFactory and every screen factory.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent applicationComponent;

    ContextProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          applicationComponent.context(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both activityModule and applicationComponent must be set before build(). Setters reject null at
   * once, and build() throws IllegalStateException naming whichever module is missing. Calling a
   * setter twice keeps the last value.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent applicationComponent;

    private Builder() {}

    /**
     * activityModule is checked first, so when both are missing the exception names
     * ActivityModule.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, AppComponent.class);
      // Each build returns a new component with its own scoped instances, even when called twice
      // on one builder.
      return new DaggerNetworkComponent(activityModule, applicationComponent);
    }

    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent applicationComponent) {
      Preconditions.checkNotNull(applicationComponent);
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
