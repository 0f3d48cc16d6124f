/*
 * Shows a title-less, non-cancelable dialog whose inflated layout is run through
 * strings.translateViews before the AlertDialog is created. It offers no buttons, so only a
 * dismiss call from code closes it.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class SavingProblemsDialog extends DialogFragment {
    Activity activity;

    AppConfig strings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_health_check_saving_problems, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        builder.setView(dialogLayout);

        builder.setCancelable(false);
        strings.translateViews((ViewGroup) dialogLayout);

        // The fragment is made non-cancelable as well as the builder, since DialogFragment sets
        // the dialog's cancelable flag from its own value and would otherwise allow a back press
        // to close it.
        setCancelable(false);

        AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
