/*
 * Handles the begin-analysis result: it keeps the screen on, logs and records the begin-analysis
 * state, and shows the intro slide's loading state. It shows the phone-location confirmation
 * dialog only when that fragment is not already added, so a repeat call does not add it twice.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;
import android.view.WindowManager;

class BeginAnalysisCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    BeginAnalysisCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("MainActivity", "User wants to begin analysis!");
        this.activity.analytics.onUserStateChanged("begin-analysis");
        this.activity.analysisIntroSlide.showLoading();
        if (!this.activity.phoneLocationDialog.isAdded()) {
            this.activity.phoneLocationDialog.show(this.activity.getSupportFragmentManager(), "PhoneLocationConfirmation");
        }
    }
}
