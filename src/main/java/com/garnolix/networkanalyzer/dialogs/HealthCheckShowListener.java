package com.garnolix.networkanalyzer.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.goti.R;

/**
 * Colours both buttons after show, because AlertDialog creates them only at that point.
 */
class HealthCheckShowListener implements DialogInterface.OnShowListener {
	final NoInternetHealthCheckDialog dialog;
	final AlertDialog alertDialog;

	HealthCheckShowListener(NoInternetHealthCheckDialog dialog, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// -1 and -2 are the positive and negative button ids of DialogInterface.
		alertDialog.getButton(-1).setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
		alertDialog.getButton(-2).setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
	}
}
