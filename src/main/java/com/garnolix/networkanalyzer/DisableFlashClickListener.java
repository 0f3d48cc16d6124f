package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that turns off the flash.
 */
class DisableFlashClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    DisableFlashClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Called on the main thread, like any view click.
        cameraActivity.turnOffFlash();
    }
}
