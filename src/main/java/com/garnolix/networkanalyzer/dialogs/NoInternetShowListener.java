/*
 * When shown, recolors the positive button of a NoInternetDialog and fills its body view with the
 * message from the dialog's AppConfig.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.goti.R;

class NoInternetShowListener implements DialogInterface.OnShowListener {
	final NoInternetDialog dialog;
	final AlertDialog alertDialog;

	NoInternetShowListener(NoInternetDialog dialog, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(dialog.getResources().getColor(R.color.colorDialogButton));
		// The view is looked up on the shown dialog, which has its content installed by now. This
		// text is set after translateViews ran in onCreateDialog, so it is what the body ends up
		// showing.
		TextView bodyView = alertDialog.findViewById(R.id.no_internet_dialog_body);
		bodyView.setText(dialog.strings.translate("NoInternetAltDialogMessage", dialog.strings.getNoInternetDialogMessage()));
	}
}
