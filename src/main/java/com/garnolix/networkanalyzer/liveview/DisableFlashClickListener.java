/*
 * Turns the flash off through the helper and disables this button, so repeat taps do nothing until
 * FlashButtonsRunnable re-enables both flash buttons.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class DisableFlashClickListener implements View.OnClickListener {

    final LiveViewActiveActivity activity;
    DisableFlashClickListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.controller.setFlashStatus(false);
        activity.disableFlashButton.setEnabled(false);
    }
}
