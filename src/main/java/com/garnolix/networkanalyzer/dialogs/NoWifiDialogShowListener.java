/*
 * Runs when the NoWifiDialog's AlertDialog is shown and sets its positive button's text color from
 * the colorDialogButton resource, read through the fragment's resources. Before showing, getButton
 * would have no button to recolor.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.goti.R;

class NoWifiDialogShowListener implements DialogInterface.OnShowListener {
    final NoWifiDialog dialog;
    final AlertDialog alertDialog;

    NoWifiDialogShowListener(NoWifiDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog; this.alertDialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        (alertDialog.getButton(DialogInterface.BUTTON_POSITIVE))
                .setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
    }
}
