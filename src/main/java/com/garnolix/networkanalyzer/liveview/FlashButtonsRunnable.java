package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Swaps which flash button is shown and enables both again after a click had disabled one.
 */
class FlashButtonsRunnable implements Runnable {

    final ActivityViewListener listener;
    final boolean show;

    FlashButtonsRunnable(ActivityViewListener listener, boolean show) {
        this.listener = listener;
        this.show = show;
    }

    @Override
    public void run() {
        // When true, the enable button is hidden and the disable button is shown.
        if (show) {
            listener.activity.enableFlashButton.setVisibility(View.GONE);
            listener.activity.disableFlashButton.setVisibility(View.VISIBLE);
        } else {
            listener.activity.enableFlashButton.setVisibility(View.VISIBLE);
            listener.activity.disableFlashButton.setVisibility(View.GONE);
        }

        listener.activity.disableFlashButton.setEnabled(true);
        listener.activity.enableFlashButton.setEnabled(true);
    }
}
