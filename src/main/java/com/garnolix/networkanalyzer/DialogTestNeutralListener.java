package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

class DialogTestNeutralListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestNeutralListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
