/*
 * Okay button of LocationStillDisabledDialog: it sends true to the callback, if one is set, and
 * then dismisses the dialog.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.view.View;

class StillDisabledOkayListener implements View.OnClickListener {
	final LocationStillDisabledDialog dialog;

	StillDisabledOkayListener(LocationStillDisabledDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.callback != null) {
			dialog.callback.onResult(true);
			// Cleared so that the onDismiss brought on by dismiss() does not send false after the
			// true.
			dialog.callback = null;
		}
		dialog.dismiss();
	}
}
