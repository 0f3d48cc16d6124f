/*
 * Handles the positive button of NoInternetHealthCheckDialog. It reports a null result to the
 * dialog's okCallback, if one is set, and then dismisses the dialog.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.content.DialogInterface;

class HealthCheckClickListener implements DialogInterface.OnClickListener {
	final NoInternetHealthCheckDialog dialog;

	HealthCheckClickListener(NoInternetHealthCheckDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (dialog.okCallback != null)
			dialog.okCallback.onResult(null);
		dialog.dismiss();
	}
}
