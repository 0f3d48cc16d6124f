/*
 * Shows a location-disabled dialog built from an inflated layout, with the layout's texts and the
 * title run through AppConfig. The activity and strings fields must be injected before
 * onCreateDialog runs, as the factory does. Every dismissal, whatever caused it, reports null to
 * the callback set through setCallback.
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

public class LocationDisabledDialog extends DialogFragment {
	AppConfig strings;
	Activity activity;

	private MainThreadCallback<Void> callback;

	public void setCallback(MainThreadCallback<Void> callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_03_location_disabled, null);
		View dismissButton = view.findViewById(R.id.btn_dismiss_dialog);
		// The layout's own dismiss button gets a DismissClickListener that holds this fragment.
		dismissButton.setOnClickListener(new DismissClickListener(this));
		strings.translateViews((ViewGroup) view);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(strings.translateString("AndroidLocationDisabledTitle", R.string.location_disabled_dialog_title));
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// With no callback set, dismissals are not reported to anyone.
		if (this.callback != null)
			this.callback.onResult(null);
		super.onDismiss(dialogInterface);
	}
}
