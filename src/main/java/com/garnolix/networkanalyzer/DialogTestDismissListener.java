package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

class DialogTestDismissListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestDismissListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
