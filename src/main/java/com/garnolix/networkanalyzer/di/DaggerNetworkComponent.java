package com.garnolix.networkanalyzer.di;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.AppPreferences_Factory;
import com.garnolix.networkanalyzer.CameraActivity;
import com.garnolix.networkanalyzer.CameraActivity_MembersInjector;
import com.garnolix.networkanalyzer.DialogTestActivity;
import com.garnolix.networkanalyzer.DialogTestActivity_MembersInjector;
import com.garnolix.networkanalyzer.HealthCheckActivity;
import com.garnolix.networkanalyzer.HealthCheckActivity_MembersInjector;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivity;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivity_MembersInjector;
import com.garnolix.networkanalyzer.MainActivity;
import com.garnolix.networkanalyzer.MainActivity_MembersInjector;
import com.garnolix.networkanalyzer.ModemCheckActivity;
import com.garnolix.networkanalyzer.ModemCheckActivity_MembersInjector;
import com.garnolix.networkanalyzer.PhotoPreviewActivity;
import com.garnolix.networkanalyzer.PhotoPreviewActivity_MembersInjector;
import com.garnolix.networkanalyzer.PhotoSentActivity;
import com.garnolix.networkanalyzer.PhotoSentActivity_MembersInjector;
import com.garnolix.networkanalyzer.SplashActivity;
import com.garnolix.networkanalyzer.SplashActivity_MembersInjector;
import com.garnolix.networkanalyzer.ViewPhotoActivity;
import com.garnolix.networkanalyzer.ViewPhotoActivity_MembersInjector;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialog;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.ConfirmationDialog;
import com.garnolix.networkanalyzer.dialogs.ConfirmationDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.ErrorDialog;
import com.garnolix.networkanalyzer.dialogs.ErrorDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.HealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.HealthCheckDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.LoadingDialog;
import com.garnolix.networkanalyzer.dialogs.LoadingDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.NetworkDialog;
import com.garnolix.networkanalyzer.dialogs.NetworkDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.PermissionDialog;
import com.garnolix.networkanalyzer.dialogs.PermissionDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialog;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog_Factory;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog_Factory;
import com.garnolix.networkanalyzer.helper.AppHelper;
import com.garnolix.networkanalyzer.helper.AppHelper_Factory;
import com.garnolix.networkanalyzer.helper.AppHelper_MembersInjector;
import com.garnolix.networkanalyzer.helper.CameraHelper;
import com.garnolix.networkanalyzer.helper.CameraHelper_Factory;
import com.garnolix.networkanalyzer.helper.ClipboardHelper;
import com.garnolix.networkanalyzer.helper.ClipboardHelper_Factory;
import com.garnolix.networkanalyzer.helper.ClipboardHelper_MembersInjector;
import com.garnolix.networkanalyzer.helper.MainActivityHelper;
import com.garnolix.networkanalyzer.helper.MainActivityHelper_Factory;
import com.garnolix.networkanalyzer.helper.MessageHelper;
import com.garnolix.networkanalyzer.helper.MessageHelper_Factory;
import com.garnolix.networkanalyzer.helper.NetworkHelper;
import com.garnolix.networkanalyzer.helper.NetworkHelper_Factory;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity_MembersInjector;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity_MembersInjector;
import com.garnolix.networkanalyzer.screens.AnalysisScreen;
import com.garnolix.networkanalyzer.screens.AnalysisScreen_Factory;
import com.garnolix.networkanalyzer.screens.FinishedScreen;
import com.garnolix.networkanalyzer.screens.FinishedScreen_Factory;
import com.garnolix.networkanalyzer.screens.IntroScreen;
import com.garnolix.networkanalyzer.screens.IntroScreen_Factory;
import com.garnolix.networkanalyzer.screens.KeyEntryScreen;
import com.garnolix.networkanalyzer.screens.KeyEntryScreen_Factory;
import com.garnolix.networkanalyzer.screens.ResultsScreen;
import com.garnolix.networkanalyzer.screens.ResultsScreen_Factory;
import com.garnolix.networkanalyzer.screens.SelfHelpScreen;
import com.garnolix.networkanalyzer.screens.SelfHelpScreen_Factory;
import com.garnolix.networkanalyzer.screens.ShareScreen;
import com.garnolix.networkanalyzer.screens.ShareScreen_Factory;
import com.garnolix.networkanalyzer.screens.SpeedtestScreen;
import com.garnolix.networkanalyzer.screens.SpeedtestScreen_Factory;
import com.garnolix.networkanalyzer.screens.SupportScreen;
import com.garnolix.networkanalyzer.screens.SupportScreen_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Activity-scoped Dagger component that builds on an ApplicationComponent for app-wide services.
 * Bindings wrapped in DoubleCheck give one instance per component, so every activity injected by
 * the same component shares those screens, dialogs and helpers. Unscoped bindings build a new
 * object on each request.
 */
public final class DaggerNetworkComponent implements ActivityComponent {
  private Provider<SavingDataDialog> savingDataDialogProvider;

  private Provider<SavingProblemsDialog> savingProblemsDialogProvider;

  private Provider<NetworkDialog> networkDialogProvider;

  private Provider<NoInternetHealthCheckDialog> noInternetHealthCheckDialogProvider;

  private Provider<MainActivityHelper> mainActivityHelperProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<CameraHelper> cameraHelperProvider;

  private Provider<CannotSubmitPhotoDialog> cannotSubmitPhotoDialogProvider;

  private Provider<HealthCheckDialog> healthCheckDialogProvider;

  private Provider<Context> contextProvider;

  private Provider<Activity> activityProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<WifiManager> wifiManagerProvider;

  private Provider<NetworkHelper> networkHelperProvider;

  private Provider<AppHelper> appHelperProvider;

  private Provider<PhoneLocationConfirmationDialog> phoneLocationConfirmationDialogProvider;

  private Provider<IntroScreen> introScreenProvider;

  private Provider<ClipboardManager> clipboardManagerProvider;

  private Provider<MessageHelper> messageHelperProvider;

  private Provider<ShareScreen> shareScreenProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<KeyEntryScreen> keyEntryScreenProvider;

  private Provider<ClipboardHelper> clipboardHelperProvider;

  private Provider<AnalysisScreen> analysisScreenProvider;

  private Provider<SpeedtestScreen> speedtestScreenProvider;

  private Provider<ResultsScreen> resultsScreenProvider;

  private Provider<SelfHelpScreen> selfHelpScreenProvider;

  private Provider<FinishedScreen> finishedScreenProvider;

  private Provider<SupportScreen> supportScreenProvider;

  private Provider<ErrorDialog> errorDialogProvider;

  private Provider<ConfirmationDialog> confirmationDialogProvider;

  private Provider<LoadingDialog> loadingDialogProvider;

  private Provider<NoInternetDialog> noInternetDialogProvider;

  private Provider<PermissionDialog> permissionDialogProvider;

  /**
   * Held so the inject methods can reach context and system services outside the Provider fields.
   * The dependency is fixed once at construction.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Only the Builder calls this, and it has already checked that both arguments are non-null.
   */
  private DaggerNetworkComponent(
      NetworkModule networkModuleParam, ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    // Runs last so applicationComponent is set before any provider wiring reads it.
    initialize(networkModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fills AppHelper's fields in place and returns the same instance. A null context from the
   * parent component fails here with a NullPointerException instead of leaving a half-built
   * helper.
   */
  private AppHelper injectAppHelper(AppHelper instance) {
    AppHelper_MembersInjector.injectContext(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.context(),
            "Cannot return null from a non-@Nullable component method"));
    AppHelper_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    return instance;
  }

  /**
   * The ClipboardHelper built here mixes lifetimes. Its AppPreferences and AppHelper are new
   * objects, while its MessageHelper and Activity come from scoped providers shared across this
   * component.
   */
  private ClipboardHelper injectClipboardHelper(ClipboardHelper instance) {
    ClipboardHelper_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    ClipboardHelper_MembersInjector.injectAppHelper(instance, getAppHelper());
    ClipboardHelper_MembersInjector.injectClipboardManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getClipboardManager(),
            "Cannot return null from a non-@Nullable component method"));
    ClipboardHelper_MembersInjector.injectMessageHelper(instance, messageHelperProvider.get());
    ClipboardHelper_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  // Scoped bindings are wrapped in DoubleCheck so each is created once per component.
  @SuppressWarnings("unchecked")
  private void initialize(
      final NetworkModule networkModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Not cached, so each get() asks the parent component for its context again.
    this.contextProvider = new ContextProvider(applicationComponentParam);
    // Scoped because dialogs, screens and helpers all have to see one Activity for the life of
    // this component.
    this.activityProvider =
        DoubleCheck.provider(NetworkModule_ActivityFactory.create(networkModuleParam));
    // Unscoped: every consumer gets its own AppPreferences wrapper around the same context.
    this.appPreferencesProvider = AppPreferences_Factory.create(contextProvider);
    this.wifiManagerProvider = new WifiManagerProvider(applicationComponentParam);
    // Scoped, so screens, dialogs and activities all share one NetworkHelper and any state it
    // holds.
    this.networkHelperProvider =
        DoubleCheck.provider(
            NetworkHelper_Factory.create(
                contextProvider, activityProvider, appPreferencesProvider, wifiManagerProvider));
    // Unscoped, so each screen and dialog holds a separate AppHelper.
    this.appHelperProvider = AppHelper_Factory.create(contextProvider, appPreferencesProvider);
    this.phoneLocationConfirmationDialogProvider =
        DoubleCheck.provider(
            PhoneLocationConfirmationDialog_Factory.create(
                activityProvider, networkHelperProvider));
    this.introScreenProvider =
        DoubleCheck.provider(
            IntroScreen_Factory.create(
                appHelperProvider,
                contextProvider,
                networkHelperProvider,
                phoneLocationConfirmationDialogProvider));
    this.clipboardManagerProvider = new ClipboardManagerProvider(applicationComponentParam);
    this.messageHelperProvider =
        DoubleCheck.provider(MessageHelper_Factory.create(activityProvider, appHelperProvider));
    this.shareScreenProvider =
        DoubleCheck.provider(
            ShareScreen_Factory.create(
                appHelperProvider,
                contextProvider,
                clipboardManagerProvider,
                messageHelperProvider));
    this.inputMethodManagerProvider = new InputMethodManagerProvider(applicationComponentParam);
    this.keyEntryScreenProvider =
        DoubleCheck.provider(
            KeyEntryScreen_Factory.create(
                appHelperProvider,
                activityProvider,
                inputMethodManagerProvider,
                networkHelperProvider,
                messageHelperProvider));
    // Unscoped, while the analysis, speedtest, results, self-help, finished and support screens
    // are each scoped. Each of those screens therefore keeps its own ClipboardHelper for the
    // component's lifetime.
    this.clipboardHelperProvider =
        ClipboardHelper_Factory.create(
            appPreferencesProvider,
            appHelperProvider,
            clipboardManagerProvider,
            messageHelperProvider,
            activityProvider);
    this.analysisScreenProvider =
        DoubleCheck.provider(
            AnalysisScreen_Factory.create(
                appHelperProvider,
                contextProvider,
                clipboardHelperProvider,
                activityProvider,
                networkHelperProvider));
    this.speedtestScreenProvider =
        DoubleCheck.provider(
            SpeedtestScreen_Factory.create(
                appHelperProvider,
                contextProvider,
                clipboardHelperProvider,
                appPreferencesProvider,
                networkHelperProvider));
    this.resultsScreenProvider =
        DoubleCheck.provider(
            ResultsScreen_Factory.create(
                appHelperProvider, contextProvider, clipboardHelperProvider, networkHelperProvider));
    this.selfHelpScreenProvider =
        DoubleCheck.provider(
            SelfHelpScreen_Factory.create(
                appHelperProvider, contextProvider, clipboardHelperProvider));
    this.finishedScreenProvider =
        DoubleCheck.provider(
            FinishedScreen_Factory.create(
                appHelperProvider, contextProvider, clipboardHelperProvider, networkHelperProvider));
    this.supportScreenProvider =
        DoubleCheck.provider(
            SupportScreen_Factory.create(
                appHelperProvider, contextProvider, clipboardHelperProvider, networkHelperProvider));
    this.errorDialogProvider =
        DoubleCheck.provider(ErrorDialog_Factory.create(activityProvider, appHelperProvider));
    this.confirmationDialogProvider =
        DoubleCheck.provider(
            ConfirmationDialog_Factory.create(activityProvider, appHelperProvider));
    this.loadingDialogProvider =
        DoubleCheck.provider(LoadingDialog_Factory.create(activityProvider, appHelperProvider));
    this.noInternetDialogProvider =
        DoubleCheck.provider(NoInternetDialog_Factory.create(activityProvider, appHelperProvider));
    this.permissionDialogProvider =
        DoubleCheck.provider(PermissionDialog_Factory.create(activityProvider, appHelperProvider));
    this.savingDataDialogProvider =
        DoubleCheck.provider(SavingDataDialog_Factory.create(activityProvider, appHelperProvider));
    this.savingProblemsDialogProvider =
        DoubleCheck.provider(
            SavingProblemsDialog_Factory.create(activityProvider, appHelperProvider));
    this.networkDialogProvider =
        DoubleCheck.provider(
            NetworkDialog_Factory.create(
                activityProvider, appHelperProvider, networkHelperProvider));
    this.noInternetHealthCheckDialogProvider =
        DoubleCheck.provider(
            NoInternetHealthCheckDialog_Factory.create(activityProvider, appHelperProvider));
    // Takes no dependencies, but is still cached so MainActivity sees one instance per component.
    this.mainActivityHelperProvider = DoubleCheck.provider(MainActivityHelper_Factory.create());
    // Built from the scoped Activity, so analytics is tied to this component's activity and not to
    // the application.
    this.firebaseAnalyticsProvider =
        DoubleCheck.provider(
            NetworkModule_FirebaseAnalyticsFactory.create(networkModuleParam, activityProvider));
    this.cameraHelperProvider = DoubleCheck.provider(CameraHelper_Factory.create(contextProvider));
    this.cannotSubmitPhotoDialogProvider =
        DoubleCheck.provider(
            CannotSubmitPhotoDialog_Factory.create(activityProvider, appHelperProvider));
    this.healthCheckDialogProvider =
        DoubleCheck.provider(HealthCheckDialog_Factory.create(activityProvider, appHelperProvider));
  }

  /**
   * All the activity injectors below set the base-class fields first, then the subclass fields.
   * Each getAppHelper() call returns a fresh AppHelper, so the base and subclass fields may hold
   * different objects.
   */
  private CameraActivity injectCameraActivityMembers(CameraActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    CameraActivity_MembersInjector.injectCameraHelper(instance, cameraHelperProvider.get());
    CameraActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    CameraActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    return instance;
  }

  /**
   * Pulls every scoped dialog. Calling this and injectMainActivityMembers on one component hands
   * both activities the same dialog objects.
   */
  private DialogTestActivity injectDialogTestActivityMembers(DialogTestActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    DialogTestActivity_MembersInjector.injectConfirmationDialog(
        instance, confirmationDialogProvider.get());
    DialogTestActivity_MembersInjector.injectPhoneLocationConfirmationDialog(
        instance, phoneLocationConfirmationDialogProvider.get());
    DialogTestActivity_MembersInjector.injectErrorDialog(instance, errorDialogProvider.get());
    DialogTestActivity_MembersInjector.injectSavingDataDialog(
        instance, savingDataDialogProvider.get());
    DialogTestActivity_MembersInjector.injectSavingProblemsDialog(
        instance, savingProblemsDialogProvider.get());
    DialogTestActivity_MembersInjector.injectPermissionDialog(
        instance, permissionDialogProvider.get());
    DialogTestActivity_MembersInjector.injectNoInternetDialog(
        instance, noInternetDialogProvider.get());
    DialogTestActivity_MembersInjector.injectLoadingDialog(instance, loadingDialogProvider.get());
    DialogTestActivity_MembersInjector.injectNetworkDialog(instance, networkDialogProvider.get());
    DialogTestActivity_MembersInjector.injectNoInternetHealthCheckDialog(
        instance, noInternetHealthCheckDialogProvider.get());
    DialogTestActivity_MembersInjector.injectHealthCheckDialog(
        instance, healthCheckDialogProvider.get());
    DialogTestActivity_MembersInjector.injectCannotSubmitPhotoDialog(
        instance, cannotSubmitPhotoDialogProvider.get());
    return instance;
  }

  private HealthCheckActivity injectHealthCheckActivityMembers(HealthCheckActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    HealthCheckActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    HealthCheckActivity_MembersInjector.injectNoInternetHealthCheckDialog(
        instance, noInternetHealthCheckDialogProvider.get());
    HealthCheckActivity_MembersInjector.injectHealthCheckDialog(
        instance, healthCheckDialogProvider.get());
    HealthCheckActivity_MembersInjector.injectClipboardHelper(instance, getClipboardHelper());
    return instance;
  }

  private HealthCheckCompleteActivity injectHealthCheckCompleteActivityMembers(
      HealthCheckCompleteActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    HealthCheckCompleteActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    HealthCheckCompleteActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    HealthCheckCompleteActivity_MembersInjector.injectClipboardHelper(
        instance, getClipboardHelper());
    return instance;
  }

  /**
   * MainActivity is the only consumer of the screen providers here. The first call creates every
   * screen, and later calls on the same component reuse them.
   */
  private MainActivity injectMainActivityMembers(MainActivity instance) {
    MainBaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    MainActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    MainActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    MainActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    MainActivity_MembersInjector.injectIntroScreen(instance, introScreenProvider.get());
    MainActivity_MembersInjector.injectShareScreen(instance, shareScreenProvider.get());
    MainActivity_MembersInjector.injectKeyEntryScreen(instance, keyEntryScreenProvider.get());
    MainActivity_MembersInjector.injectAnalysisScreen(instance, analysisScreenProvider.get());
    MainActivity_MembersInjector.injectSpeedtestScreen(instance, speedtestScreenProvider.get());
    MainActivity_MembersInjector.injectResultsScreen(instance, resultsScreenProvider.get());
    MainActivity_MembersInjector.injectSelfHelpScreen(instance, selfHelpScreenProvider.get());
    MainActivity_MembersInjector.injectFinishedScreen(instance, finishedScreenProvider.get());
    MainActivity_MembersInjector.injectSupportScreen(instance, supportScreenProvider.get());
    MainActivity_MembersInjector.injectErrorDialog(instance, errorDialogProvider.get());
    MainActivity_MembersInjector.injectConfirmationDialog(
        instance, confirmationDialogProvider.get());
    MainActivity_MembersInjector.injectLoadingDialog(instance, loadingDialogProvider.get());
    MainActivity_MembersInjector.injectNoInternetDialog(instance, noInternetDialogProvider.get());
    MainActivity_MembersInjector.injectPermissionDialog(instance, permissionDialogProvider.get());
    MainActivity_MembersInjector.injectSavingDataDialog(instance, savingDataDialogProvider.get());
    MainActivity_MembersInjector.injectSavingProblemsDialog(
        instance, savingProblemsDialogProvider.get());
    MainActivity_MembersInjector.injectNetworkDialog(instance, networkDialogProvider.get());
    MainActivity_MembersInjector.injectNoInternetHealthCheckDialog(
        instance, noInternetHealthCheckDialogProvider.get());
    MainActivity_MembersInjector.injectMainActivityHelper(
        instance, mainActivityHelperProvider.get());
    // Read straight from the parent component on each call. There is no provider or caching for
    // this service.
    MainActivity_MembersInjector.injectInputMethodManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getInputMethodManager(),
            "Cannot return null from a non-@Nullable component method"));
    MainActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    return instance;
  }

  /**
   * ConnectivityManager has no provider field, so the null check on the parent's result happens
   * here.
   */
  private ModemCheckActivity injectModemCheckActivityMembers(ModemCheckActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    ModemCheckActivity_MembersInjector.injectConnectivityManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getConnectivityManager(),
            "Cannot return null from a non-@Nullable component method"));
    ModemCheckActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    ModemCheckActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    ModemCheckActivity_MembersInjector.injectClipboardHelper(instance, getClipboardHelper());
    return instance;
  }

  private PhotoPreviewActivity injectPhotoPreviewActivityMembers(PhotoPreviewActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    PhotoPreviewActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    PhotoPreviewActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    PhotoPreviewActivity_MembersInjector.injectCannotSubmitPhotoDialog(
        instance, cannotSubmitPhotoDialogProvider.get());
    PhotoPreviewActivity_MembersInjector.injectClipboardHelper(instance, getClipboardHelper());
    return instance;
  }

  private PhotoSentActivity injectPhotoSentActivityMembers(PhotoSentActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    PhotoSentActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    PhotoSentActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    PhotoSentActivity_MembersInjector.injectClipboardHelper(instance, getClipboardHelper());
    PhotoSentActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    return instance;
  }

  private SplashActivity injectSplashActivityMembers(SplashActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    SplashActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    SplashActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    SplashActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    SplashActivity_MembersInjector.injectContext(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.context(),
            "Cannot return null from a non-@Nullable component method"));
    SplashActivity_MembersInjector.injectInputMethodManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getInputMethodManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ViewPhotoActivity injectViewPhotoActivityMembers(ViewPhotoActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    ViewPhotoActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    ViewPhotoActivity_MembersInjector.injectNetworkHelper(instance, networkHelperProvider.get());
    ViewPhotoActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    return instance;
  }

  /**
   * Never cached: each call allocates an AppHelper and runs its member injection, which also
   * allocates an AppPreferences.
   */
  private AppHelper getAppHelper() {
    AppHelper instance = AppHelper_Factory.newInstance();
    injectAppHelper(instance);
    return instance;
  }

  private LiveViewActiveActivity injectLiveViewActiveActivityMembers(
      LiveViewActiveActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    LiveViewActiveActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    LiveViewActiveActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    LiveViewActiveActivity_MembersInjector.injectNetworkHelper(
        instance, networkHelperProvider.get());
    return instance;
  }

  private LiveViewIntroActivity injectLiveViewIntroActivityMembers(
      LiveViewIntroActivity instance) {
    BaseActivity_MembersInjector.injectAppHelper(instance, getAppHelper());
    LiveViewIntroActivity_MembersInjector.injectAppPreferences(instance, getAppPreferences());
    LiveViewIntroActivity_MembersInjector.injectNetworkHelper(
        instance, networkHelperProvider.get());
    LiveViewIntroActivity_MembersInjector.injectClipboardHelper(instance, getClipboardHelper());
    return instance;
  }

  /**
   * Builds a new ClipboardHelper on each call. It shares the scoped MessageHelper and Activity
   * with the rest of the component.
   */
  private ClipboardHelper getClipboardHelper() {
    ClipboardHelper instance = ClipboardHelper_Factory.newInstance();
    injectClipboardHelper(instance);
    return instance;
  }

  /**
   * Another new instance per call. This matches the unscoped appPreferencesProvider, so
   * AppPreferences objects are never shared.
   */
  private AppPreferences getAppPreferences() {
    return new AppPreferences(
        Preconditions.checkNotNull(
            applicationComponent.context(),
            "Cannot return null from a non-@Nullable component method"));
  }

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
   * Adapts the parent component's accessor to a Provider so factories can take it lazily. It
   * checks for null on every get() and caches nothing.
   */
  private static class InputMethodManagerProvider implements Provider<InputMethodManager> {
    private final ApplicationComponent applicationComponent;

    InputMethodManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public InputMethodManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.getInputMethodManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ClipboardManagerProvider implements Provider<ClipboardManager> {
    private final ApplicationComponent applicationComponent;

    ClipboardManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ClipboardManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.getClipboardManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WifiManagerProvider implements Provider<WifiManager> {
    private final ApplicationComponent applicationComponent;

    WifiManagerProvider(ApplicationComponent applicationComponent) {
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
   * Same adapter shape as the others. This one is handed to AppPreferences_Factory,
   * NetworkHelper_Factory and every screen factory.
   */
  private static class ContextProvider implements Provider<Context> {
    private final ApplicationComponent applicationComponent;

    ContextProvider(ApplicationComponent applicationComponent) {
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
   * Both networkModule and applicationComponent must be set before build(). Setters reject null at
   * once, and build() throws IllegalStateException naming whichever module is missing. Calling a
   * setter twice keeps the last value.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Each call makes a new component with its own scoped instances, so two builds never share
     * screens or dialogs.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerNetworkComponent(networkModule, applicationComponent);
    }

    public Builder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      Preconditions.checkNotNull(applicationComponent);
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
