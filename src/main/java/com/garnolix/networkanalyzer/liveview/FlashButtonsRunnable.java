/*
 * Runs on the main looper when the flash state changes. It shows the one flash button that
 * switches to the opposite state and re-enables the buttons after a tap disabled one.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class FlashButtonsRunnable implements Runnable {

    final ActivityViewListener listener;
    final boolean flashOn;

    FlashButtonsRunnable(ActivityViewListener listener, boolean flashOn) {
        this.listener = listener;
        this.flashOn = flashOn;
    }

    @Override
    public void run() {
        // With the flash on, the enable button is hidden and the disable button is shown.
        if (flashOn) {
            listener.activity.enableFlashButton.setVisibility(View.GONE);
            listener.activity.disableFlashButton.setVisibility(View.VISIBLE);
        } else {
            listener.activity.enableFlashButton.setVisibility(View.VISIBLE);
            listener.activity.disableFlashButton.setVisibility(View.GONE);
        }

        // Re-enabling both undoes the setEnabled(false) from whichever flash click listener was
        // tapped.
        listener.activity.disableFlashButton.setEnabled(true);
        listener.activity.enableFlashButton.setEnabled(true);
    }
}
