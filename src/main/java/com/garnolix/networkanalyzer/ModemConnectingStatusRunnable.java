package com.garnolix.networkanalyzer;

import android.view.View;

import com.garnolix.goti.R;

/**
 * UI update posted by ModemCheckProxyHandler; it must run on the main thread.
 */
class ModemConnectingStatusRunnable implements Runnable {
    final ModemCheckProxyHandler parentCallback;

    ModemConnectingStatusRunnable(ModemCheckProxyHandler modemCheckProxyHandler) {
        this.parentCallback = modemCheckProxyHandler;
    }

    @Override
    public void run() {
        // Uses the configured translation when there is one, else the bundled string.
        parentCallback.activity.statusText.setText(
                parentCallback.activity.appState.translateString("ConnectingLabelText",
                        R.string.modem_status_connecting));
        parentCallback.activity.checkLayout.setVisibility(View.VISIBLE);
        parentCallback.activity.doneLayout.setVisibility(View.GONE);
        parentCallback.activity.connectingImage.setVisibility(View.VISIBLE);
        parentCallback.activity.connectedImage.setVisibility(View.INVISIBLE);
        // Started after the connecting image is shown, so the animation plays on a visible view.
        parentCallback.activity.connectingAnimation.start();
    }
}
