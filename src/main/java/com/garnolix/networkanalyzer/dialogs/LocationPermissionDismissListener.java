/*
 * Click listener that dismisses its LocationPermissionDialog. That dialog's onDismiss then fires
 * its callback, so this listener does not call it itself.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.view.View;

class LocationPermissionDismissListener implements View.OnClickListener {
    final LocationPermissionDialog dialog;

    LocationPermissionDismissListener(LocationPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
