package com.garnolix.networkanalyzer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Callback for when the user has found their API key.
 */
class ApiKeyFoundCallback extends MainThreadCallback<String> {
    final MainActivity mainActivity;

    ApiKeyFoundCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(final String username) {
        // A null key leaves all state unchanged.
        if (username != null) {
            Log.e("MainActivity", "Result isn't null");
            Log.i("MainActivity", "User has found an API Key");
            mainActivity.analysisIntroSlide.updateViews();
            mainActivity.apiKey = username;
            mainActivity.settingsStore.setApiKey(username);
            // The key is stored before initApi, so later calls see it even on the next launch.
            mainActivity.analytics.initApi(mainActivity.apiKey);
            try {
                mainActivity.apiKeySlide.disableFields();
                // getCurrentFocus may be null; the catch covers that case.
                mainActivity.inputMethodManager.hideSoftInputFromWindow(
                        mainActivity.getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException npe) {
                // No view has focus, nothing to hide.
            }

            mainActivity.addStartSlides();
            ((MainApplication) mainActivity.getApplication()).connectRemoteControl();

            if (!mainActivity.appState.isSelfHelpEnabled() && mainActivity.appState.isSpeedTestEnabled()) {
                mainActivity.speedtestSlide.reset();
                mainActivity.analytics.setSpeedTestCallback(new ApiKeySpeedTestResultCallback(this));
            }

            // If they don't have a username, get it.
            if (mainActivity.username == null) {
                // The username is fetched only when missing; onApiKeySaved takes it.
                mainActivity.analytics.generateUsername(mainActivity.onApiKeySaved);
            }

            mainActivity.trackScreenResume();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    mainActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                // Set before the request, because the system dialog pauses the activity.
                mainActivity.skipNextPause = true;
                mainActivity.analytics.onUserStateChanged("open-permissions");
                // Request code 12935742 tells this request apart from the EULA-path one
                // (12935741).
                mainActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 12935742);
            }
        }
    }
}
