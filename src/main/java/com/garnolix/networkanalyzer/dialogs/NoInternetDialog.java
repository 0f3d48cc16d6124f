/*
 * Shows a no-internet dialog with a single positive button; its title and button text come through
 * AppConfig. NoInternetShowListener fills in the body text and recolors the button once the dialog
 * is shown. Each dismissal reports null to the callback, if one is set.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class NoInternetDialog extends DialogFragment {
	AppConfig strings;
	Activity activity;

	private MainThreadCallback<Void> callback;

	public void setCallback(MainThreadCallback<Void> callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.dialog_03_no_internet, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(strings.translate("NoInternetAltDialogTitle", strings.getNoInternetDialogTitle()));
		builder.setView(view);
		// Even with a null listener the button closes the dialog, because AlertDialog dismisses
		// itself after a button click, so a tap ends in onDismiss.
		builder.setPositiveButton(strings.translateString("NoInternetDialogOkay", R.string.no_internet_dialog_button_okay), null);
		this.strings.translateViews((ViewGroup) view);
		final AlertDialog alertDialog = builder.create();
		// The show listener is given the built AlertDialog because it looks up the button and the
		// body view after the dialog is shown.
		alertDialog.setOnShowListener(new NoInternetShowListener(this, alertDialog));
		return alertDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (this.callback != null)
			this.callback.onResult(null);
		super.onDismiss(dialogInterface);
	}
}
