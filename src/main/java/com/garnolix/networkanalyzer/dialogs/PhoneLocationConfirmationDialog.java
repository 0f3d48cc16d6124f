/*
 * Asks for a yes or no answer in a non-cancelable dialog. The confirmation text comes from
 * analytics.getConfirmationText, and the yes and no buttons pass true or false to the callback and
 * then dismiss. The whole layout then goes through strings.translateViews. With back press and
 * outside touch disabled, those two buttons are the user's only way to close it. A callback must
 * be set through setCallback before a tap to receive the answer.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;

public class PhoneLocationConfirmationDialog extends DialogFragment {

    MainThreadCallback<Boolean> callback;

    Activity activity;

    GarnoLixHelper analytics;

    AppConfig strings;

    /**
     * The listeners are created with the fragment, so the same two instances serve every
     * onCreateDialog call and read the callback field at click time.
     */
    View.OnClickListener yesListener = new LocationConfirmYesListener(this);

    View.OnClickListener noListener = new LocationConfirmNoListener(this);

    public void setCallback(MainThreadCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_03_phone_location_confirmation, null);

        AppCompatTextView confirmText = dialogLayout.findViewById(R.id.btn_phone_location_confirmed_text);
        confirmText.setText(analytics.getConfirmationText());

        Button yesButton = dialogLayout.findViewById(R.id.btn_phone_location_confirmed_yes);
        yesButton.setOnClickListener(yesListener);

        Button noButton = dialogLayout.findViewById(R.id.btn_phone_location_confirmed_no);
        noButton.setOnClickListener(noListener);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // Both flags are needed, because DialogFragment copies its own cancelable setting onto the
        // dialog and would otherwise undo the builder's value.
        builder.setCancelable(false);
        setCancelable(false);
        TextView title = new TextView(getContext());
        title.setText(R.string.phone_location_confirmation_dialog_title);


        builder.setView(dialogLayout);

        strings.translateViews((ViewGroup) dialogLayout);

        return builder.create();
    }
}
