package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that turns on the flash.
 */
class EnableFlashClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    EnableFlashClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Called on the main thread, like any view click.
        cameraActivity.turnOnFlash();
    }
}
