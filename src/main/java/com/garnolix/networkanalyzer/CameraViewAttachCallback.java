/*
 * Moves the camera preview view into the frame it receives. It first detaches the layout callback,
 * stops the preview and empties both preview containers.
 */
package com.garnolix.networkanalyzer;

import android.widget.FrameLayout;

import com.garnolix.goti.R;

class CameraViewAttachCallback extends MainThreadCallback<FrameLayout> {
    final CameraActivity activity;

    CameraViewAttachCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(FrameLayout frame) {
        activity.cameraPreview.setFoundOptimalLayoutCallback(null);
        activity.camera.stopPreview();
        FrameLayout preview = activity.findViewById(R.id.camera_preview);
        preview.removeAllViews();
        preview = activity.findViewById(R.id.camera_preview_short);
        preview.removeAllViews();
        // Android rejects adding a view that still has a parent, so both containers must be
        // emptied first.
        frame.addView(activity.cameraPreview);
    }
}
