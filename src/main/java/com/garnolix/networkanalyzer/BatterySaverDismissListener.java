/*
 * Handles the battery-saver dialog's no button: it switches the analytics battery-saver check off,
 * calls ensureUsername, dismisses the dialog and clears batterySaverDialogShown.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.view.View;

class BatterySaverDismissListener implements View.OnClickListener {
	final AlertDialog dialog;

	final AnalysisHandler handler;

	BatterySaverDismissListener(AnalysisHandler handler, AlertDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		handler.activity.analytics.setBatterySaverCheck(false);
		handler.activity.ensureUsername();
		dialog.dismiss();
		// dismiss does not fire the OnCancelListener, so the flag has to be cleared here as well.
		handler.activity.batterySaverDialogShown = false;
	}
}
