package com.garnolix.networkanalyzer;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Callback for when the camera's orientation changes.
 */
class CameraOrientationListener extends OrientationEventListener {
    final CameraActivity cameraActivity;

    CameraOrientationListener(CameraActivity cameraActivity, Context context) {
        super(context);
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Stores the raw degrees (0 to 359) or ORIENTATION_UNKNOWN (-1); updateRotation reads this
        // value later.
        cameraActivity.orientation = orientation;
    }
}
