/*
 * Receives the looked-up username for a photo submission while holding the activity's lock. A null
 * username ends the attempt: it clears submitting, hides the loading view, drops keep-screen-on
 * and shows the cannot-submit dialog. Otherwise it stores the name in the session and calls
 * submitPhoto.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

class PhotoPreviewUsernameCallback extends MainThreadCallback<String> {
    final PhotoPreviewActivity activity;

    PhotoPreviewUsernameCallback(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String username) {
        synchronized (this.activity) {
            Log.e("PhotoPreviewActivity", "Look at the username: " + username);
            if (username == null) {
                this.activity.submitting = false;
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.activity.cannotSubmitDialog.show(this.activity.getSupportFragmentManager(), "DialogPhotoPreviewCannotSubmit");
                return;
            }
            this.activity.session.setUsername(username);
            this.activity.submitPhoto();
        }
    }
}
