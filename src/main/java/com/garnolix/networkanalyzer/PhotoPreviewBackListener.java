/*
 * Click listener that takes the user from the photo preview back to the camera by calling
 * returnToCamera.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class PhotoPreviewBackListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewBackListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.returnToCamera();
    }
}
