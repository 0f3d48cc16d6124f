package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

class DialogTestOkListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestOkListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
