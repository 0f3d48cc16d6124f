/*
 * Closes the camera activity when the view it is attached to is tapped.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FinishClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
