/*
 * Disables the selfie button and asks the helper to switch cameras;
 * ActivityViewListener.onCameraSwitchFinished re-enables it and shows the right button.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class SelfieClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;
    SelfieClickListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) {
        activity.selfieButton.setEnabled(false);
        activity.controller.switchCamera();
    }
}
