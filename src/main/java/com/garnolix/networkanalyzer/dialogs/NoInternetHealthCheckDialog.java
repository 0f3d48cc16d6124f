/*
 * Shows a no-internet health-check dialog with a positive and a negative button, whose texts and
 * title come through AppConfig. okCallback is told only about a positive tap, while
 * dismissCallback is told about every dismissal. A positive tap therefore reaches okCallback first
 * and then dismissCallback, through HealthCheckClickListener calling dismiss.
 * HealthCheckShowListener recolors both buttons on show.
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

public class NoInternetHealthCheckDialog extends DialogFragment {
	AppConfig strings;
	Activity activity;
	/**
	 * okCallback is package-private so that HealthCheckClickListener, created here with this
	 * fragment, can read it at click time.
	 */
	DialogInterface.OnClickListener okListener = new HealthCheckClickListener(this);

	private MainThreadCallback<Void> dismissCallback;
	MainThreadCallback<Void> okCallback;

	public void setDismissCallback(MainThreadCallback<Void> callback) {
		this.dismissCallback = callback;
	}

	public void setOkCallback(MainThreadCallback<Void> callback) {
		this.okCallback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.dialog_03_no_internet_health_check, null);
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setView(view);
		ab.setTitle(strings.translateString("NoInternetDialogTitle", R.string.no_internet_dialog_health_check_title));
		ab.setPositiveButton(strings.translateString("runOfflineScanText", R.string.no_internet_dialog_health_check_button_okay), okListener);
		// With no listener, the negative button only closes the dialog, so only dismissCallback
		// hears of it.
		ab.setNegativeButton(strings.translateString("CancelButtonText", R.string.no_internet_dialog_health_check_button_dismiss), null);
		this.strings.translateViews((ViewGroup) view);
		final AlertDialog alertDialog = ab.create();
		alertDialog.setOnShowListener(new HealthCheckShowListener(this, alertDialog));
		return alertDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (this.dismissCallback != null)
			this.dismissCallback.onResult(null);
		super.onDismiss(dialogInterface);
	}
}
