/*
 * Shows a title-less, non-cancelable dialog made of an inflated layout, which
 * strings.translateViews processes before the dialog is created. With no buttons, it closes only
 * when code dismisses it.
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

public class SavingDataDialog extends DialogFragment {
    Activity activity;

    AppConfig strings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_04_saving_data, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        builder.setView(dialogLayout);

        builder.setCancelable(false);
        // The fragment flag is set too, because DialogFragment applies its own cancelable value to
        // the dialog and would undo the builder's setting.
        setCancelable(false);

        strings.translateViews((ViewGroup) dialogLayout);

        AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
