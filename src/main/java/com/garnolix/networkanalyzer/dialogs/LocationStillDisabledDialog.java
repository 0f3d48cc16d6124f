/*
 * Shows a dialog with okay and cancel buttons taken from the inflated layout and reports a Boolean
 * through the callback. Each button's listener reports, clears the callback and then dismisses the
 * dialog. onDismiss sends false only while the callback is still set. The activity and strings
 * fields must be injected before onCreateDialog runs.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class LocationStillDisabledDialog extends DialogFragment {
	Activity activity;
	AppConfig strings;
	/**
	 * Both listeners are created with this fragment, so they read and clear this fragment's
	 * callback.
	 */
	View.OnClickListener okayListener = new StillDisabledOkayListener(this);
	View.OnClickListener cancelListener = new StillDisabledCancelListener(this);

	/**
	 * Receives true for okay and false for cancel, back or an outside tap. A dismissal after the
	 * callback was cleared reports nothing.
	 */
	MainThreadCallback<Boolean> callback;

	public void setCallback(MainThreadCallback<Boolean> callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_03_location_still_disabled, null);
		Button okButton = view.findViewById(R.id.btn_location_still_disabled_button_okay);
		okButton.setOnClickListener(this.okayListener);
		Button cancelButton = view.findViewById(R.id.btn_location_still_disabled_button_cancel);
		cancelButton.setOnClickListener(this.cancelListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		strings.translateViews((ViewGroup) view);
		// The title comes straight from the string resource, and only the layout's views go
		// through translateViews.
		builder.setTitle(R.string.location_still_disabled_dialog_title);
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// After okay, the listener has already set the callback to null, so nothing is sent here.
		// After back or an outside tap, the callback is still set and receives false.
		if (this.callback != null)
			this.callback.onResult(false);
		super.onDismiss(dialogInterface);
	}
}
