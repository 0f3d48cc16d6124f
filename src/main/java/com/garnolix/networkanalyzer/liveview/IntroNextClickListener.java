/*
 * Handles the intro's next button. If the camera permission is already granted it starts the
 * active activity. Otherwise it requests the permission with request code 12, which
 * LiveViewIntroActivity.onRequestPermissionsResult checks.
 */
package com.garnolix.networkanalyzer.liveview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class IntroNextClickListener implements View.OnClickListener {
    final LiveViewIntroActivity activity;
    final View view;
    IntroNextClickListener(LiveViewIntroActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first to block repeat taps; it is re-enabled only on the request
        // path, because the start path finishes the intro activity.
        view.setEnabled(false);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(activity, permissions, 12);
            activity.analytics.onUserStateChanged("live-video-camera-permission");
            view.setEnabled(true);
        } else {
            activity.startActiveActivity();
        }
    }
}
