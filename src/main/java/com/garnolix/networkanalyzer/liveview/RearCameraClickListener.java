/*
 * Disables the rear-camera button and asks the helper to switch cameras;
 * ActivityViewListener.onCameraSwitchFinished re-enables it and shows the right button.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class RearCameraClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;
    RearCameraClickListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.rearCameraButton.setEnabled(false);
        activity.controller.switchCamera();
    }
}
