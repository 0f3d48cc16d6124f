/*
 * When the AlertDialog is shown, this recolors both its positive and negative buttons to
 * colorDialogButton, reading the color through the resources of the fragment held by the owning
 * SelfHelpStartOverClickListener.
 */
package com.garnolix.networkanalyzer.intercept;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garnolix.goti.R;

class DialogColorOnShowListener implements DialogInterface.OnShowListener {
    final SelfHelpStartOverClickListener owner;
    final AlertDialog dialog;
    DialogColorOnShowListener(SelfHelpStartOverClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // getButton is called on the AlertDialog stored at construction, not on the onShow
        // argument, because getButton is defined on AlertDialog.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(owner.fragment.getResources().getColor(R.color.colorDialogButton));
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(owner.fragment.getResources().getColor(R.color.colorDialogButton));
    }
}
