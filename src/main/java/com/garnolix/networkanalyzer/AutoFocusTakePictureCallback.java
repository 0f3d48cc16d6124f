package com.garnolix.networkanalyzer;

import android.hardware.Camera;

class AutoFocusTakePictureCallback implements Camera.AutoFocusCallback {
    final CameraFocusClickListener activity;

    AutoFocusTakePictureCallback(CameraFocusClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        synchronized (activity.cameraActivity) {
            if (!activity.cameraActivity.resultPending && activity.cameraActivity.camera != null && !activity.cameraActivity.paused) {
                activity.cameraActivity.resultPending = true;
                try {
                    activity.cameraActivity.camera.takePicture(null, null, activity.cameraActivity);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    activity.cameraActivity.resultPending = false;
                }
            }
        }
    }
}
