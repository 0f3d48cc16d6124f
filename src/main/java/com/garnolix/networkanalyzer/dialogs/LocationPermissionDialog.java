/*
 * Shows a titled dialog from an inflated layout whose btn_dismiss_dialog view closes it. The
 * layout goes through strings.translateViews and the title through strings.translateString with a
 * key and a string resource id. The optional callback is fired from onDismiss rather than from the
 * button. As a result, closing by the button, by a back press or by an outside touch each reports
 * null to it.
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

public class LocationPermissionDialog extends DialogFragment {

    Activity activity;

    AppConfig strings;

    /**
     * Private, unlike the injected fields, since only this class reads it; null means nobody is
     * notified.
     */
    private MainThreadCallback<Void> callback;

    public void setCallback(MainThreadCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        View permissionDialogLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_01_location_permission, null);

        strings.translateViews((ViewGroup) permissionDialogLayout);

        View dismissDialog = permissionDialogLayout.findViewById(R.id.btn_dismiss_dialog);

        dismissDialog.setOnClickListener(new LocationPermissionDismissListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setView(permissionDialogLayout);

        String title = strings.translateString("AndroidLocationPermissionTitle", R.string.location_permission_dialog_title);
        builder.setTitle(title);


        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onResult(null);
        }
        // The callback runs before super.onDismiss lets the fragment finish its own dismissal.
        super.onDismiss(dialog);
    }
}
