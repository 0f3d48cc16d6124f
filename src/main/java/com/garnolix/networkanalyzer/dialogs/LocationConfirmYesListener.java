/*
 * On click, passes true to the PhoneLocationConfirmationDialog's callback when one is set, then
 * dismisses the dialog, so the callback runs before the dismissal.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.view.View;

class LocationConfirmYesListener implements View.OnClickListener {
    final PhoneLocationConfirmationDialog dialog;

    LocationConfirmYesListener(PhoneLocationConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onResult(true);
        }
        dialog.dismiss();
    }
}
