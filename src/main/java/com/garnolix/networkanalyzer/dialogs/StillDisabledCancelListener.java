/*
 * Cancel button of LocationStillDisabledDialog: it sends false to the callback at most once and
 * then dismisses the dialog.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.view.View;

class StillDisabledCancelListener implements View.OnClickListener {

	final LocationStillDisabledDialog dialog;

	StillDisabledCancelListener(LocationStillDisabledDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.callback != null) {
			dialog.callback.onResult(false);
			// Without this, onDismiss would send false a second time.
			dialog.callback = null;
		}
		// The dialog is dismissed, and so onDismiss runs, even when no callback was set.
		dialog.dismiss();
	}
}
