/*
 * Takes a picture once auto-focus finishes, reaching the camera activity through the click
 * listener. It locks on that activity, the same lock TakePictureTimerTask uses. A picture starts
 * only when no result is pending, a camera exists and the activity is not paused.
 */
package com.garnolix.networkanalyzer;

import android.hardware.Camera;

class AutoFocusTakePictureCallback implements Camera.AutoFocusCallback {
    final CameraFocusClickListener clickListener;

    AutoFocusTakePictureCallback(CameraFocusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        synchronized (clickListener.cameraActivity) {
            if (!clickListener.cameraActivity.resultPending && clickListener.cameraActivity.camera != null && !clickListener.cameraActivity.paused) {
                // Set before takePicture so that any later trigger finds a result pending and does
                // nothing.
                clickListener.cameraActivity.resultPending = true;
                try {
                    clickListener.cameraActivity.camera.takePicture(null, null, clickListener.cameraActivity);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // Cleared when takePicture throws, so a later focus result or timer can try
                    // again.
                    clickListener.cameraActivity.resultPending = false;
                }
            }
        }
    }
}
