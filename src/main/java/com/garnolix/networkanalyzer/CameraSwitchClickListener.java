package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that turns off the flash.
 */
class CameraSwitchClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    CameraSwitchClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, this listener only turns the flash off.
        cameraActivity.turnOffFlash();
    }
}
