package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that switches the camera.
 */
class CameraRetryClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    CameraRetryClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, this listener switches the camera.
        cameraActivity.switchCamera();
    }
}
