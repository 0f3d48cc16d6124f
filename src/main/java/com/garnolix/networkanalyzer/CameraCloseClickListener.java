package com.garnolix.networkanalyzer;

import android.view.View;

class CameraCloseClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    CameraCloseClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(View v) {
        // Closes the camera screen without a photo.
        cameraActivity.finish();
    }
}
