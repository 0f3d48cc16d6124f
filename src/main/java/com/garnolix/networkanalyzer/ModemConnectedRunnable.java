package com.garnolix.networkanalyzer;

import android.view.View;

import com.garnolix.goti.R;

/**
 * Posted to the UI thread when the proxy connects; it shows the check layout with the connected
 * image and starts its animation.
 */
class ModemConnectedRunnable implements Runnable {
    final ModemCheckProxyHandler outer;

    ModemConnectedRunnable(ModemCheckProxyHandler modemCheckProxyHandler) {
        this.outer = modemCheckProxyHandler;
    }

    @Override
    public void run() {
        this.outer.activity.statusText.setText(this.outer.activity.appState.translateString("ConnectedLabelText", R.string.modem_status_connected));
        this.outer.activity.checkLayout.setVisibility(View.VISIBLE);
        this.outer.activity.doneLayout.setVisibility(View.GONE);
        this.outer.activity.connectedImage.setVisibility(View.VISIBLE);
        this.outer.activity.connectingImage.setVisibility(View.INVISIBLE);
        // The connecting image is made invisible rather than gone, so it keeps its space in the
        // layout.
        this.outer.activity.connectedAnimation.start();
    }
}
