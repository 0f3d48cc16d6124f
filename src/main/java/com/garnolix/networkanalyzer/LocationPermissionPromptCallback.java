package com.garnolix.networkanalyzer;

import android.Manifest;
import android.os.Build;

/**
 * Callback for when the user confirms the location permission prompt.
 */
class LocationPermissionPromptCallback extends MainThreadCallback<Void> {
    final MainActivity mainActivity;

    LocationPermissionPromptCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(Void unused) {
        // Cleared so the prompt can be shown again after this result.
        mainActivity.permissionPromptShown = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set before requestPermissions, since the system dialog pauses the activity.
            mainActivity.skipNextPause = true;
            mainActivity.analytics.onUserStateChanged("open-permissions");
            // This request code is distinct from the 12935742 used in ApiKeyFoundCallback, so
            // results can be told apart.
            mainActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 12935741);
        }
    }
}
