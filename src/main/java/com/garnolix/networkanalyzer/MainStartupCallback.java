package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

/**
 * Callback for the client configuration response.
 */
class MainStartupCallback extends GarnoLixCallback<JSONObject> {
    final MainActivity mainActivity;

    MainStartupCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResponse(JSONObject clientConfig) {
        // A null config means the config request failed, and that is handled as having no
        // internet.
        if (clientConfig != null) {
            // Save it
            mainActivity.settingsStore.setClientConfig(clientConfig);

            // The slides are added after the config is stored, so they are built from the new
            // config.
            mainActivity.addStartSlides();

            // The speed test callback is set only when self-help is off and the speed test is on.
            if (!mainActivity.appState.isSelfHelpEnabled() && mainActivity.appState.isSpeedTestEnabled()) {
                mainActivity.speedtestSlide.reset();
                mainActivity.analytics.setSpeedTestCallback(new StartupSpeedTestResultCallback(this));
            }

            if (mainActivity.username != null) {
                mainActivity.eulaSlide.showNextButton();
                mainActivity.gettingConfigDialog.dismiss();

                // getCurrentFocus may return null, and the catch treats that as having nothing to
                // hide.
                try {
                    mainActivity.apiKeySlide.disableFields();
                    mainActivity.inputMethodManager.hideSoftInputFromWindow(
                            mainActivity.getCurrentFocus().getWindowToken(), 0);
                } catch (NullPointerException npe) {
                    // No view has focus, nothing to hide.
                }

                // The user has a username, move on to the next slide.
                mainActivity.pager.setCurrentItem(mainActivity.pager.getCurrentItem() + 1);
                // Called after the page change, so the screen being tracked is the new slide.
                mainActivity.trackScreenResume();
            } else {
                // No username yet, request one.
                mainActivity.analytics.generateUsername(mainActivity.onUsernameRequired);
            }
        } else {
            // The Next button is shown again and the progress dialog is dismissed, so the user can
            // retry.
            mainActivity.noInternetDialog.show(mainActivity.getSupportFragmentManager(), "Dialog03NoInternet");

            mainActivity.eulaSlide.showNextButton();
            mainActivity.gettingConfigDialog.dismiss();
        }
    }
}
