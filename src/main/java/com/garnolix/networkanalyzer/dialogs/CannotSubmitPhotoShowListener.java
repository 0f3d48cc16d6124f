/*
 * Once the dialog is on screen, sets the positive button's text color from the colorDialogButton
 * color resource, read through the fragment's resources. It holds both the fragment and the
 * AlertDialog the fragment built.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.goti.R;

class CannotSubmitPhotoShowListener implements DialogInterface.OnShowListener {
    final CannotSubmitPhotoDialog dialog;
    final AlertDialog alertDialog;

    CannotSubmitPhotoShowListener(CannotSubmitPhotoDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog; this.alertDialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        (alertDialog.getButton(DialogInterface.BUTTON_POSITIVE))
                .setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
    }
}
