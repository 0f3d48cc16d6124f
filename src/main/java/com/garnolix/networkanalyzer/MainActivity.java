package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseIntroActivity;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionDialog;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialog;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialog;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.intercept.AnalysisFragment;
import com.garnolix.networkanalyzer.intercept.AnalysisIntroFragment;
import com.garnolix.networkanalyzer.intercept.ApiKeyFinderFragment;
import com.garnolix.networkanalyzer.intercept.FinishedFragment;
import com.garnolix.networkanalyzer.intercept.InterceptFragment;
import com.garnolix.networkanalyzer.intercept.IntroFragment;
import com.garnolix.networkanalyzer.intercept.NoUsernameFragment;
import com.garnolix.networkanalyzer.intercept.SelfHelpFragment;
import com.garnolix.networkanalyzer.intercept.SpeedtestFragment;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.FontHolder;
import com.garnolix.networkanalyzer.helper.NoOpIndicatorController;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.util.List;
import java.util.UUID;

/**
 * Hosts the intro/analysis slide flow. Slides are added in onCreate, and their callbacks are
 * attached on every onResume. Most of the flow's state lives in the package-private flags below,
 * which the callback classes read and write directly.
 */
public class MainActivity extends BaseIntroActivity {
    Object lock = new Object();

    boolean minimizedApp = false;
    /**
     * When set, the next onPause skips the "pause" report and the remote-control pause. It is set
     * just before a permission request, because the system prompt pauses this activity.
     */
    boolean skipNextPause = false;
    boolean permissionPromptShown = false;
    boolean settingsReturned = false;
    /**
     * Makes the location permission request happen only on the first onResume of this instance,
     * even if it is denied.
     */
    private boolean firstResume = true;
    boolean awaitingSettings;
    boolean awaitingConfig;
    boolean locationDenied;
    boolean paused;
    boolean exitOnBack;
    /**
     * Consumed by the next onResume, which jumps the pager to the last slide and then clears the
     * flag.
     */
    boolean forceLastPage;
    boolean locationDisabled = false;
    boolean locationStillDisabled = false;
    boolean locationChecked = false;
    boolean locationDisabledShown;
    boolean batterySaverDialogShown;
    InputMethodManager inputMethodManager;
    AppPreferences settingsStore;
    GarnoLixHelper analytics;
    AppConfig appState;
    boolean eulaAccepted;
    String apiKey;
    String username;
    FirebaseAnalytics firebaseAnalytics;


    IntroFragment eulaSlide;
    LocationPermissionDialog locationPermissionDialog;
    LocationDisabledDialog locationDisabledDialog;
    LocationStillDisabledDialog locationStillDisabledDialog;
    PhoneLocationConfirmationDialog phoneLocationDialog;
    NoWifiDialog noWifiDialog;
    NoInternetDialog noInternetDialog;
    NoInternetHealthCheckDialog noInternetHealthCheckDialog;
    NoUsernameFragment usernameSlide;
    FinishedFragment finishedSlide;
    AnalysisFragment analysisSlide;
    AnalysisIntroFragment analysisIntroSlide;
    InterceptFragment interceptSlide;
    ApiKeyFinderFragment apiKeySlide;
    NoOpIndicatorController indicator;
    SpeedtestFragment speedtestSlide;
    SelfHelpFragment selfHelpSlide;
    GettingConfigDialog gettingConfigDialog;
    SavingDataDialog savingDataDialog;


    /**
     * These callback objects are created once per activity and handed to the slides and dialogs in
     * onResume. Each one holds a reference back to this activity.
     */
    private final MainThreadCallback<Void> onEulaAccepted = new EulaAcceptedCallback(this);

    private final MainThreadCallback<Void> onLocationPermissionPrompt = new LocationPermissionPromptCallback(this);

    private final MainThreadCallback<InterceptFragment.InterceptAction> onModeSelected = new ModeSelectedCallback(this);

    private final MainThreadCallback<String> onApiKeyFound = new ApiKeyFoundCallback(this);

    private final MainThreadCallback<Void> onBeginAnalysis = new BeginAnalysisCallback(this);

    private final MainThreadCallback<Void> onAnalysisIntroResume = new AnalysisIntroResumeCallback(this);

    private final MainThreadCallback<Void> onIntroResume = new AnalysisIntroResumeCallback(this);

    private final MainThreadCallback<Void> onStartHealthCheck = new NoInternetHealthCheckCallback(this);

    private final MainThreadCallback<Void> onOpenLocationSettings = new LocationSettingsCallback(this);
    private final MainThreadCallback<Boolean> onLocationStillDisabledResult = new LocationStillDisabledCallback(this);
    private final MainThreadCallback<Boolean> onPhoneLocationResult = new PhoneLocationResultCallback(this);

    //callback for when username is generated
    final MainThreadCallback<String> onUsernameSaved = new UserNameRetryCallback(this);

    private final MainThreadCallback<Void> onStartOver = new StartOverCallback(this);

    private final MainThreadCallback<Void> onNextSlide = new NextSlideCallback(this);
    private final MainThreadCallback<Void> onConfigReceived = new EnableNavigationCallback(this);

    private final MainThreadCallback<Void> onPreviousSlide = new PreviousSlideCallback(this);

    final MainThreadCallback<String> onApiKeySaved = new UserNameCallback(this);

    final MainThreadCallback<String> onUsernameRequired = new UserNameDialogCallback(this);

    private MainThreadCallback<Void> onShowNoWifiDialog = new NoWifiDialogCallback(this);


    private final MainThreadCallback<Void> onShowNoInternetDialog = new NoInternetDialogCallback(this);

    private OnSuccessListener<PendingDynamicLinkData> onDynamicLink = new DeepLinkListener(this);
    /**
     * Drops everything the framework saved. Together with onCreate passing null to super, this
     * means the activity always rebuilds its slides from scratch rather than restoring old
     * fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.clear();
    }


    /**
     * Matches by identity, not equals. Returns -1 when the fragment is not among the current
     * slides.
     */
    public int indexOfSlide(Fragment slide) {
        List<Fragment> slides = getSlides();
        int index = -1;

        // The index is bumped before the comparison, so the first slide reports 0.
        for (Fragment s : slides) {
            index++;

            if (s == slide)
                return index;
        }

        return -1;
    }

    // Starts the AnalysisFragment network analysis task
    public synchronized void startAnalysis() {
        ((MainApplication) getApplication()).setInForeground(true);
        analysisIntroSlide.scheduleUpdate();
        speedtestSlide.reset();
        analytics.runAnalysis(new AnalysisHandler(this));
    }

    /**
     * Back handling in order of priority. On the analysis intro slide it steps one page back when
     * the slide allows it. On the self-help slide it delegates to that slide. Otherwise it
     * minimises the task unless exitOnBack is set. With exitOnBack it finishes normally, unless
     * the app was minimised or the speed test or finished slide is showing, in which case it sends
     * the user to the home screen.
     */
    @Override
    public void onBackPressed() {
        analytics.onUserStateChanged("pressed-back");
        ((MainApplication)getApplication()).setInForeground(false);

        if (getSlides().get(pager.getCurrentItem()) == analysisIntroSlide && analysisIntroSlide.isShowBackButton() && analysisIntroSlide.isBackEnabled()) {
            Log.e("MainActivity", "Pressed Back");
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            interceptSlide.hideLoading();
        } else if(getSlides().get(pager.getCurrentItem()) == selfHelpSlide) {
            selfHelpSlide.goBack();
        } else if (!exitOnBack) {
            moveTaskToBack(true);
        } else if (!minimizedApp && getSlides().get(pager.getCurrentItem()) != speedtestSlide && getSlides().get(pager.getCurrentItem()) != finishedSlide) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * The saved state is ignored on purpose: super gets null so no stale fragments come back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        int color = getResources().getColor(R.color.color_status_bar);
        // A colour of 0 means the resource sets no custom bar colour. Status bar colouring needs
        // API 21 or higher.
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);

        }


        FontHolder.loadTypeface(this);

        // These fields are read before anything else because they decide below which slides to
        // build.
        eulaAccepted = settingsStore.hasAcceptedEula();
        apiKey = settingsStore.getApiKey();
        username = settingsStore.getUsername();

        Log.v("MainActivity", "==== Loaded settings ====");
        Log.v("MainActivity", "mHasAcceptedEULA: " + this.eulaAccepted);
        Log.v("MainActivity", "mGarnoLixApiKey: " + (this.apiKey != null ? "<hidden>" : null));
        Log.v("MainActivity", "mGarnoLixUsername: " + this.username);

        // if no api key, check resources id for api key
        if (apiKey == null) {
            String envApiKey = getString(R.string.route_this_api_key);
            if (envApiKey.length() > 0) {
                apiKey = envApiKey;
                settingsStore.setApiKey(apiKey);
            }
        }

        Log.e("MainActivity", "ApiKey: " + (apiKey != null ? "<hidden>" : null));
        Log.e("MainActivity", "EULA: " + eulaAccepted);
        // if an api key was set (default present or user input from before)
        if (apiKey != null) {
            analytics.initApi(apiKey);

            // The speed test callback is wired only when the speed test slide will actually be
            // used, that is, when self-help is off. This mirrors the same choice in
            // addStartSlides.
            if(!appState.isSelfHelpEnabled() && appState.isSpeedTestEnabled()) {
                speedtestSlide.reset();
                analytics.setSpeedTestCallback(new SpeedTestResultCallback(this));
            }
        }

        // On a first launch, meaning no username and no accepted EULA, any dynamic link in the
        // launch intent is checked. The IntentFilter built here is never registered.
        if (settingsStore.getUsername() == null && !eulaAccepted) {
            Log.e("MainActivity", "MAKING LISTENER");
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            filter.addDataAuthority("garnolix.com", null);
            filter.addDataScheme("http");
            filter.addDataScheme("https");

            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, onDynamicLink);
        }

        // If the key, EULA acceptance, client config or username is missing, only the EULA slide
        // is shown. The remaining slides are added later, once setup completes.
        if (apiKey == null || !eulaAccepted || settingsStore.getClientConfig() == null || username == null) {
            addSlide(eulaSlide);
        } else {
            addStartSlides();
        }

        analytics.onUserStateChanged("open-app");

        // Navigation is driven only by code: there are no progress or skip buttons, and swiping is
        // locked.
        setProgressButtonEnabled(false);
        showSkipButton(false);
        setSwipeLock(true);
        setCustomIndicator(indicator);
        setSeparatorColor(Color.TRANSPARENT);
        ((MainApplication) getApplication()).connectRemoteControl();
    }

    /**
     * Builds the main flow in a fixed order: optional username, optional intercept, analysis
     * intro, analysis, then either self-help or the speed test, then finished. Self-help wins when
     * both are enabled. Calling this twice would add the slides twice.
     */
    public void addStartSlides() {
        if ((AppPreferences.isDemoMode || (appState.isTextMessagingEnabled() && username == null)))
            addSlide(usernameSlide);
        if(appState.isCameraEnabled() || appState.isProxyEnabled() || appState.isLiveViewEnabled()) {
            addSlide(interceptSlide);
            if(appState.isProxyEnabled()) {
                interceptSlide.setModemCheckEnabled(true);
            }
            if(appState.isCameraEnabled()) {
                interceptSlide.setPhotoSendEnabled(true);
            }
            if(appState.isLiveViewEnabled()) {
                interceptSlide.setLiveViewEnabled(true);
            }
            // onViewReady can throw if the fragment's view does not exist yet. The flags set above
            // are applied anyway, so the exception is swallowed.
            try{
                interceptSlide.onViewReady();
            }
            catch(Exception e) {

            }
        }
        addSlide(analysisIntroSlide);
        addSlide(analysisSlide);
        if(appState.isSelfHelpEnabled()) {
            addSlide(selfHelpSlide);
        }
        else if(appState.isSpeedTestEnabled()) {
            addSlide(speedtestSlide);
        }
        addSlide(finishedSlide);
    }

    /**
     * A pause caused by the permission prompt, or by a trip to Settings, is not reported as the
     * user leaving the app.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("MainActivity", "onPause");
        paused = true;

        if (skipNextPause) {
            skipNextPause = false;
        } else if (!settingsReturned && !awaitingSettings) {
            analytics.onUserStateChanged("pause");
            ((MainApplication) getApplication()).pauseRemoteControl(this);
        }

        if(minimizedApp) {
            analytics.trackEvent("User minimized app");
        }

        ((MainApplication)getApplication()).setInForeground(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Only logs. The grant result does not affect the flow below.
            if (permissions[i].equals("android.permission.ACCESS_COARSE_LOCATION") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Log.e("MainActivity", "Accepted location permissions");
            }
        }

        // With a key already present, this goes straight to fetching the config. Without one, the
        // key entry slide is appended and the pager moves onto it.
        if (requestCode == 12935741) {
            if (apiKey != null) {
                showGettingConfigDialog();
                trackScreenResume();
            } else {
                addSlide(apiKeySlide);
                apiKeySlide.focusFirstField();
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).resumeRemoteControl(this);
        Log.e("MainActivity", "onResume " + this);
        awaitingSettings = false;
        settingsReturned = false;
        paused = false;

        // Done before the screen is reported, so the report names the slide shown after the jump.
        if (forceLastPage) {
            Log.e("MainActivity", "FORCING LAST PAGE");
            forceLastPage = false;
            getPager().setCurrentItem(getSlides().size() - 1);
        }

        // Reports which screen is being resumed. The location-disabled states take priority over
        // the current slide.
        Fragment s = mPagerAdapter.getItem(pager.getCurrentItem());
        if(locationDisabled) {
            analytics.onUserStateChanged("location-disabled");
        }
        else if(locationStillDisabled) {
            analytics.onUserStateChanged("location-still-disabled");
        }
        else if (s == eulaSlide) {
            if (eulaSlide.isDetailsShown())
                analytics.onUserStateChanged("details-click");
            else if(permissionPromptShown) {
                analytics.onUserStateChanged("location-permissions-prompt");
            }
            else
                analytics.onUserStateChanged("screen-intro-resume");
        } else if (s == interceptSlide) {
            analytics.onUserStateChanged("screen-intercept-resume");
        } else if (s == analysisIntroSlide) {
            analytics.onUserStateChanged("screen-analysis-intro-resume");
        } else if (s == analysisSlide) {
            analytics.onUserStateChanged("screen-analysis-resume");
        } else if (s == usernameSlide) {
            analytics.onUserStateChanged("screen-no-username-resume");
        } else if (s == finishedSlide) {
            analytics.onUserStateChanged("screen-finished-resume");
        } else if (s == speedtestSlide) {
            analytics.onUserStateChanged("screen-speedtest-resume");
        } else if(s == selfHelpSlide) {
            analytics.onUserStateChanged("screen-self-help");
        } else {
            analytics.onUserStateChanged("resume");
        }


        // Runtime permissions exist only from API 23 (M) onward. The prompt pauses this activity,
        // which is why skipNextPause is set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                if (firstResume) {
                    skipNextPause = true;
                    firstResume = false;
                    analytics.onUserStateChanged("open-permissions");
                    requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 12935742);
                }
            }
        }

        // fetch the latest client config
        analytics.loadClientConfig();

        // Callbacks are reattached on every resume, so slides and dialogs recreated by the
        // framework still point at this activity.
        eulaSlide.setNextCallback(onEulaAccepted);
        eulaSlide.setEulaCallback(onConfigReceived);
        usernameSlide.setNextCallback(onNextSlide);

        apiKeySlide.setKeyCallback(onApiKeyFound);
        apiKeySlide.setSubmitCallback(onShowNoWifiDialog);
        apiKeySlide.setCancelCallback(onShowNoInternetDialog);

        interceptSlide.setListener(onModeSelected);

        analysisIntroSlide.setNextCallback(onBeginAnalysis);
        locationPermissionDialog.setCallback(onLocationPermissionPrompt);
        noWifiDialog.setCallback(onAnalysisIntroResume);
        noInternetDialog.setCallback(onAnalysisIntroResume);
        noInternetHealthCheckDialog.setDismissCallback(onIntroResume);
        noInternetHealthCheckDialog.setOkCallback(onStartHealthCheck);
        locationDisabledDialog.setCallback(onOpenLocationSettings);
        locationStillDisabledDialog.setCallback(onLocationStillDisabledResult);
        phoneLocationDialog.setCallback(onPhoneLocationResult);
        finishedSlide.setStartOverCallback(onStartOver);
        finishedSlide.setSpeedtestCallback(onPreviousSlide);
        speedtestSlide.setFinishedCallback(onNextSlide);
        selfHelpSlide.setResultCallback(onStartOver);


        // Prefers the stored client id when there is one, so the API keeps the same client
        // identity across launches.
        if (settingsStore.getApiKey() != null) {
            UUID clientId = settingsStore.getClientId();

            if (clientId != null) {
                analytics.initApiWithUuid(settingsStore.getApiKey(), clientId);
            } else {
                analytics.initApi(settingsStore.getApiKey());
            }
        }

        // Pushes the stored username into every slide. Each onViewReady is guarded separately so
        // that one slide without a view does not stop the others.
        if (settingsStore.getUsername() != null) {
            this.username = settingsStore.getUsername();
            this.setUsername(username);
            try{
                usernameSlide.onViewReady();
            } catch (Exception e) {}
            try{
                interceptSlide.onViewReady();
            } catch (Exception e) {}
            try {
                analysisIntroSlide.onViewReady();
            }
            catch (Exception e) {

            }
            try{
                analysisSlide.onViewReady();
            } catch (Exception e) {}
            try {
                finishedSlide.onViewReady();
            }
            catch(Exception e) {

            }

            try{
                speedtestSlide.onViewReady();
            } catch (Exception e) {}

            try{
                selfHelpSlide.onViewReady();
            } catch (Exception e) {}
        }
    }


    /**
     * Passes the username to setUsername. The remote control connection is then (re)established.
     */
    final synchronized void applyUsername(String username) {
        setUsername(username);
        ((MainApplication) getApplication()).connectRemoteControl();
    }

    /**
     * Fans the value out to every slide that shows it. Slides that are not in the pager still get
     * it.
     */
    final synchronized void setUsername(String value) {
        usernameSlide.setUsername(value);
        interceptSlide.setTitle(value);
        analysisIntroSlide.setTitle(value);
        analysisSlide.setTitle(value);
        finishedSlide.setTitle(value);
        speedtestSlide.setTitle(value);
        selfHelpSlide.setTitle(value);
    }


    /**
     * Shows a blocking dialog while the client config is fetched. MainStartupCallback handles the
     * result.
     */
    final void showGettingConfigDialog() {
        gettingConfigDialog.show(getSupportFragmentManager(), "Dialog01GettingConfig");
        analytics.fetchClientConfig(new MainStartupCallback(this));
    }

    /**
     * Username generation is asynchronous, and the analysis starts right away without waiting for
     * it.
     */
    final void ensureUsername() {
        if (username == null) {
           analytics.generateUsername(onUsernameSaved);
        }
        startAnalysis();
    }

    final void trackScreenResume() {
        if(mPagerAdapter.getItem(pager.getCurrentItem()) == interceptSlide) {
            analytics.onUserStateChanged("screen-intercept-resume");
        }
        else if(mPagerAdapter.getItem(pager.getCurrentItem()) == analysisIntroSlide) {
            analytics.onUserStateChanged("screen-analysis-intro-resume");
        }
        else if(mPagerAdapter.getItem(pager.getCurrentItem()) == usernameSlide) {
            analytics.onUserStateChanged("screen-no-username-resume");
        }
    }

    /**
     * Called from other threads. The work is posted to the main looper because it touches the UI.
     */
    public void startRemoteScan() {
        new Handler(getMainLooper()).post(new StartScanRunnable(this));
    }

    public void openRemoteLiveView() {
        new Handler(getMainLooper()).post(new OpenLiveViewRunnable(this));
    }

    public void openRemoteModemCheck() {
        new Handler(getMainLooper()).post(new OpenModemCheckRunnable(this));
    }

    public String getUserState() {
        return analytics.getUserState();
    }


    public void viewPhoto(String urlString) {
        Intent intent = new Intent(this, ViewPhotoActivity.class);
        intent.putExtra("REMOTE_CONTROL_IMAGE_URL", urlString);
        startActivity(intent);
    }
}
