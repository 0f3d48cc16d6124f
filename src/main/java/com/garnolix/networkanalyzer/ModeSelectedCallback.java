package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.util.Log;

import com.garnolix.networkanalyzer.intercept.InterceptFragment;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

/**
 * Callback for when the user selects a mode on the confirmation screen.
 */
class ModeSelectedCallback extends MainThreadCallback<InterceptFragment.InterceptAction> {
    final MainActivity mainActivity;

    ModeSelectedCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(InterceptFragment.InterceptAction action) {
        // Lock together with the foreground flag so that only one mode launch runs at a time;
        // RemoteControlListener uses the same guard.
        synchronized (mainActivity.lock) {
            if (!((MainApplication) mainActivity.getApplication()).isInForeground()) {
                ((MainApplication) mainActivity.getApplication()).setInForeground(true);
            } else {
                // A mode is already active, so this selection is dropped.
                return;
            }

            // Each branch either launches an activity while keeping the flag set, or clears the
            // flag on an early exit.
            if (action == InterceptFragment.InterceptAction.SCAN) {
                mainActivity.analytics.onUserStateChanged("screen-analysis-intro-resume");
                mainActivity.analysisIntroSlide.setShowBackButton(true);
                mainActivity.analysisIntroSlide.updateViews();
                Log.e("MainActivity", "Pressed Scan");
                ((MainApplication) mainActivity.getApplication()).setInForeground(false);
                // Scan stays inside the pager, so the flag is released before moving on to the
                // next slide.
                mainActivity.pager.setCurrentItem(mainActivity.pager.getCurrentItem() + 1);
            } else if (action == InterceptFragment.InterceptAction.MODEM_CHECK) {
                mainActivity.interceptSlide.showLoading();
                // The modem check needs Wi-Fi; without it the flag is released and a dialog is
                // shown.
                if (!mainActivity.analytics.isWifiConnected()) {
                    mainActivity.interceptSlide.hideLoading();
                    mainActivity.analytics.onUserStateChanged("no-wifi-modem");
                    mainActivity.noWifiDialog.show(mainActivity.getSupportFragmentManager(), "Dialog03NoWifi");
                    ((MainApplication) mainActivity.getApplication()).setInForeground(false);
                } else if (mainActivity.username == null) {
                    // A username is needed first; ModemCheckUsernameCallback continues the launch
                    // or clears the flag.
                    mainActivity.analytics.generateUsername(new ModemCheckUsernameCallback(this));
                } else {
                    mainActivity.awaitingSettings = true;
                    Intent intent = new Intent(mainActivity, ModemCheckActivity.class);
                    mainActivity.startActivity(intent);
                }
            } else if (action == InterceptFragment.InterceptAction.SEND_PHOTO) {
                mainActivity.awaitingSettings = true;
                mainActivity.analytics.onUserStateChanged("selected-send-photo");
                Intent intent = new Intent(mainActivity, CameraActivity.class);
                // CLEAR_TOP removes any activities above an existing CameraActivity instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.startActivity(intent);
            } else if (action == InterceptFragment.InterceptAction.LIVE_VIEW) {
                mainActivity.awaitingSettings = true;
                mainActivity.analytics.onUserStateChanged("selected-live-view");
                Intent intent = new Intent(mainActivity, LiveViewIntroActivity.class);
                // Same CLEAR_TOP behaviour as for the camera.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.startActivity(intent);
            }
        }
    }
}
