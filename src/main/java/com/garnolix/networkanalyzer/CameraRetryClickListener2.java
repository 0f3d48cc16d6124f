package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback that switches the camera.
 */
class CameraRetryClickListener2 implements View.OnClickListener {
    final CameraActivity cameraActivity;

    CameraRetryClickListener2(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Same behaviour as CameraRetryClickListener.
        cameraActivity.switchCamera();
    }
}
