package com.garnolix.networkanalyzer;

import android.view.View;

import com.garnolix.goti.R;

/**
 * UI update posted by ModemCheckProxyHandler; it must run on the main thread.
 */
class ModemConnectingStatusRunnable implements Runnable {
    final ModemCheckProxyHandler proxyHandler;

    ModemConnectingStatusRunnable(ModemCheckProxyHandler proxyHandler) {
        this.proxyHandler = proxyHandler;
    }

    @Override
    public void run() {
        // Uses the configured translation when there is one, else the bundled string.
        proxyHandler.activity.statusText.setText(
                proxyHandler.activity.appState.translateString("ConnectingLabelText",
                        R.string.modem_status_connecting));
        proxyHandler.activity.checkLayout.setVisibility(View.VISIBLE);
        proxyHandler.activity.doneLayout.setVisibility(View.GONE);
        proxyHandler.activity.connectingImage.setVisibility(View.VISIBLE);
        proxyHandler.activity.connectedImage.setVisibility(View.INVISIBLE);
        // Started after the connecting image is shown, so the animation plays on a visible view.
        proxyHandler.activity.connectingAnimation.start();
    }
}
