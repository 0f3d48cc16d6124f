package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * "Yes" in the camera permission dialog, shown once the permission was denied for good: closes the
 * dialog and opens this app's settings page, where the permission can be granted.
 */
class CameraPermissionYesListener implements View.OnClickListener {
    final CameraActivity activity;
    final AlertDialog dialog;

    CameraPermissionYesListener(CameraActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog is gone when the user comes back from settings.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own page rather than the list of all apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Set first, so the pause caused by the settings screen is not reported.
        activity.navigatingAway = true;
        activity.startActivity(intent);
    }
}
