package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback when the user clicks the capture button.
 */
class CameraFocusClickListener implements View.OnClickListener {
    final CameraActivity cameraActivity;

    CameraFocusClickListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onClick(final View v) {
        // Does nothing until a camera is open.
        if (cameraActivity.camera == null) {
            return;
        }

        // Rotation is taken now, before focusing, so the photo keeps the orientation held at tap
        // time.
        cameraActivity.updateRotation();

        // The button is disabled and dimmed to stop a second capture while focus runs.
        cameraActivity.captureButton.setEnabled(false);
        cameraActivity.captureButton.setAlpha(0.5f);
        cameraActivity.camera.autoFocus(new AutoFocusTakePictureCallback(this));
        try {
            // Two-second fallback for when the autofocus callback does not arrive; the timer
            // throws IllegalStateException once cancelled.
            cameraActivity.timer.schedule(new TakePictureTimerTask(this), 2000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
