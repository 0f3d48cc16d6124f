/*
 * Clears the activity's batterySaverDialogShown flag when the battery-saver dialog is cancelled,
 * so the next onWarningBatterySaverOn can show it again.
 */
package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

class BatterySaverCancelListener implements DialogInterface.OnCancelListener {

	final AnalysisHandler handler;

	BatterySaverCancelListener(AnalysisHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.activity.batterySaverDialogShown = false;
	}
}
