package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Listener for the permissions confirm button of the dialog test. The activity it holds is never
 * read.
 */
class DialogTestPermissionsConfirmListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestPermissionsConfirmListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
