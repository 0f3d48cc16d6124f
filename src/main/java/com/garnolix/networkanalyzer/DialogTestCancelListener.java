package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

class DialogTestCancelListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestCancelListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
