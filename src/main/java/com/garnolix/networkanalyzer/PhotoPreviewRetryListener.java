/*
 * Click listener for retry that calls returnToCamera, so it behaves exactly like the back
 * listener.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class PhotoPreviewRetryListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewRetryListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.returnToCamera();
    }
}
