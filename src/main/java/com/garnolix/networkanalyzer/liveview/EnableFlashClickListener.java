/*
 * Turns the flash on through the helper and disables this button, so repeat taps do nothing until
 * FlashButtonsRunnable re-enables both flash buttons.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class EnableFlashClickListener implements View.OnClickListener {

    final LiveViewActiveActivity activity;
    EnableFlashClickListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.controller.setFlashStatus(true);
        activity.enableFlashButton.setEnabled(false);
    }
}
