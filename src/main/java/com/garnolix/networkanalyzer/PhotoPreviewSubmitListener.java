/*
 * Click listener that calls submitPhoto only while the activity's submitting flag is false, so
 * taps made while it is true are ignored.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class PhotoPreviewSubmitListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewSubmitListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.submitting) {
            this.activity.submitPhoto();
        }
    }
}
