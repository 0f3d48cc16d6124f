package com.garnolix.networkanalyzer;

import android.content.Intent;

/**
 * Result of the "location still disabled" dialog.
 */
class LocationStillDisabledCallback extends MainThreadCallback<Boolean> {
    final MainActivity activity;

    LocationStillDisabledCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean returning) {
        // true opens the system location settings. awaitingSettings keeps that pause from being
        // reported. false carries on with the analysis without location.
        if (returning) {
            this.activity.locationStillDisabled = false;
            activity.analytics.onUserStateChanged("open-location-settings");
            this.activity.awaitingSettings = true;
            this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            // Back to ready, so the analysis is started again after returning from settings.
            this.activity.analysisIntroSlide.showReady();
        } else {
            this.activity.locationDenied = true;
            this.activity.analysisIntroSlide.showLoading();
            this.activity.ensureUsername();
        }
    }
}
