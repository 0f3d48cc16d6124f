package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Listener for the start-over confirm button of the dialog test. The activity it holds is never
 * read.
 */
class DialogTestStartOverConfirmListener implements DialogInterface.OnClickListener {
    final DialogTestActivity dialogTestActivity;

    DialogTestStartOverConfirmListener(DialogTestActivity dialogTestActivity) {
        this.dialogTestActivity = dialogTestActivity;
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
