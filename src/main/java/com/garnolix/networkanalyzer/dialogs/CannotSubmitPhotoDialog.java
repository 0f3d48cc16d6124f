/*
 * Shows a dialog built from an inflated layout plus one positive button labelled through
 * strings.translateString. The button gets a null listener, so tapping it only closes the dialog.
 * The activity and strings fields must be set, as the factory does, before onCreateDialog runs.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class CannotSubmitPhotoDialog extends DialogFragment {

    Activity activity;

    AppConfig strings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_preview_cannot_submit, null);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        builder.setView(dialogLayout);

        String tryAgainButtonText = strings.translateString("TryAgainButtonText", R.string.dialog_photo_preview_button_okay);
        builder.setPositiveButton(tryAgainButtonText, null);

        strings.translateViews((ViewGroup) dialogLayout);

        AlertDialog dialog = builder.create();
        // The button is recolored from the show listener, not here, because AlertDialog.getButton
        // has no button to return before the dialog is shown.
        dialog.setOnShowListener(new CannotSubmitPhotoShowListener(this,dialog));
        return dialog;
    }
}
