/*
 * Shows a title-less, non-cancelable dialog whose inflated layout is passed to
 * strings.translateViews before becoming the dialog's content. It has no buttons, so only a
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

import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class GettingConfigDialog extends DialogFragment {
    Activity activity;

    AppConfig strings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View gettingDialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_01_getting_config, null);
        strings.translateViews((ViewGroup) gettingDialogLayout);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setView(gettingDialogLayout);
        builder.setCancelable(false);
        // Both the builder and the fragment are made non-cancelable, because DialogFragment
        // applies its own cancelable flag to the dialog and would otherwise let a back press close
        // it.
        setCancelable(false);
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
