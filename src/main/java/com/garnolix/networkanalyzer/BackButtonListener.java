package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Routes the on-screen back button to the same handling as the system back key.
 */
class BackButtonListener implements View.OnClickListener {
    final ViewPhotoActivity activity;

    BackButtonListener(ViewPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
