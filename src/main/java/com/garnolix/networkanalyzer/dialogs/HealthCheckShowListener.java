/*
 * Gives both buttons of the health-check AlertDialog the colorDialogButton color once the dialog
 * is shown.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.goti.R;

class HealthCheckShowListener implements DialogInterface.OnShowListener {
	final NoInternetHealthCheckDialog dialog;
	final AlertDialog alertDialog;

	HealthCheckShowListener(NoInternetHealthCheckDialog dialog, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// AlertDialog buttons only exist after the dialog is shown, so getButton is called here
		// rather than while the dialog is being built.
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
	}
}
