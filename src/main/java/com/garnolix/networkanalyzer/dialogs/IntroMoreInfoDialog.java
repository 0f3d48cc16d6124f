/*
 * Shows an inflated info layout whose btn_dismiss_dialog view closes the dialog through an
 * IntroDismissListener, which also reports the close and fires the optional callback. Closing by
 * back press or outside touch does not pass through that listener. This fragment does not override
 * onDismiss, so the callback is not fired in those cases.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

public class IntroMoreInfoDialog extends DialogFragment {

    /**
     * Package-visible so IntroDismissListener can read it; stays null until setCallback is called.
     */
    MainThreadCallback<Void>callback;

    Activity activity;

    GarnoLixHelper analytics;

    public void setCallback(MainThreadCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        final View dialogLayout =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_01_intro_more_info, null);

        View dismissDialog = dialogLayout.findViewById(R.id.btn_dismiss_dialog);

        dismissDialog.setOnClickListener(new IntroDismissListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogLayout);

        return builder.create();
    }
}
