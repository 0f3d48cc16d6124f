package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that turns on the flash.
 */
class CameraButtonClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    CameraButtonClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, this listener only turns the flash on.
        cameraActivity.turnOnFlash();
    }
}
