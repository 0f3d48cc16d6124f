package com.garnolix.networkanalyzer;

/**
 * Callback for when a photo is taken.
 */
class TakePhotoRunnable implements Runnable {
    final CameraActivity cameraActivity;

    TakePhotoRunnable(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void run() {
        // Hands the frame captured by the camera callback to the activity, together with the
        // rotation recorded by updateRotation before capture.
        cameraActivity.showPreview(cameraActivity.capturedPhoto, cameraActivity.rotation);
        // The event is logged only after showPreview returns, so a throw there skips it.
        this.cameraActivity.eventLogger.onUserStateChanged("took-photo");
    }
}
