package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Back from the photo preview returns to the camera.
 */
class PhotoPreviewBackListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewBackListener(PhotoPreviewActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(View view) {
        this.activity.returnToCamera();
    }
}
