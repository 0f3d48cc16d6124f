/*
 * Shows a dialog with a title, a message, an inflated layout and one positive button. The title
 * and message come from strings.translate, called with a key and the value of getNoWifiDialogTitle
 * or getNoWifiDialogMessage; the button label comes from translateString. The button has a null
 * listener, so tapping it just closes the dialog. That close, like a cancel, reaches onDismiss and
 * reports null to the optional callback.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class NoWifiDialog extends DialogFragment {

    private MainThreadCallback<Void> callback;

    Activity activity;

    AppConfig strings;

    public void setCallback(MainThreadCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_03_no_wifi, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        String title = strings.translate("NoWifiAltDialogTitle", strings.getNoWifiDialogTitle());
        builder.setTitle(title);

        builder.setView(dialogLayout);

        String okayButtonText = strings.translateString("NoWifiDialogOkay", R.string.no_wifi_dialog_button_okay);
        builder.setPositiveButton(okayButtonText, null);

        String message = strings.translate("NoWifiAltDialogMessage", strings.getNoWifiDialogMessage());
        builder.setMessage(message);

        AlertDialog dialog = builder.create();
        // The show listener gets both the fragment, for its resources, and the AlertDialog, for
        // its button, because the button only exists once the dialog is on screen.
        dialog.setOnShowListener(new NoWifiDialogShowListener(this,dialog));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onResult(null);
        }
        super.onDismiss(dialog);
    }
}
