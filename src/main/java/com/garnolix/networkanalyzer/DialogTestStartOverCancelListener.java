package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Listener for the start-over cancel button of the dialog test. The activity it holds is never
 * read.
 */
class DialogTestStartOverCancelListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestStartOverCancelListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
