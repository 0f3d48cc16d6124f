/*
 * Switches the modem-check screen to its connected state: sets the translated status text, shows
 * the check layout, hides the done layout, swaps the connecting image for the connected one and
 * starts the connected animation.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

import com.garnolix.goti.R;

class ModemConnectedRunnable implements Runnable {
    final ModemCheckProxyHandler proxyHandler;

    ModemConnectedRunnable(ModemCheckProxyHandler proxyHandler) {
        this.proxyHandler = proxyHandler;
    }

    @Override
    public void run() {
        this.proxyHandler.activity.statusText.setText(this.proxyHandler.activity.appState.translateString("ConnectedLabelText", R.string.modem_status_connected));
        this.proxyHandler.activity.checkLayout.setVisibility(View.VISIBLE);
        this.proxyHandler.activity.doneLayout.setVisibility(View.GONE);
        this.proxyHandler.activity.connectedImage.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the connecting image's space in the layout.
        this.proxyHandler.activity.connectingImage.setVisibility(View.INVISIBLE);
        this.proxyHandler.activity.connectedAnimation.start();
    }
}
