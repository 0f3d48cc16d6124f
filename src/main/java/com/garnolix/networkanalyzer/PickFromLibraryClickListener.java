package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker. The chosen image comes back to CameraActivity.onActivityResult under
 * request code 11111.
 */
class PickFromLibraryClickListener implements View.OnClickListener {
    final CameraActivity activity;

    PickFromLibraryClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type can be picked.
        intent.setType("image/*");
        // Set first, so the pause caused by the picker is not reported.
        activity.navigatingAway = true;
        // 11111 must match the request code that CameraActivity.onActivityResult checks.
        activity.startActivityForResult(intent, 11111);
    }
}
