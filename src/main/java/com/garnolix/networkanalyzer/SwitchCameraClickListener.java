package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that switches the camera.
 */
class SwitchCameraClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    /**
     * Keeps the activity so that every click reaches the same CameraActivity's switchCamera.
     */
    SwitchCameraClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        cameraActivity.switchCamera();
    }
}
