/*
 * Shows the clipboard-copied toast and the invalid-code snackbar for the injected activity,
 * building each one on first use and reusing it on later calls.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.garnolix.goti.R;

public class MessageHelper {

    Activity activity;

    AppConfig translator;

    private Snackbar snackbar;
    private Toast toast;

    public void showCopiedToast() {
        if (toast == null) {
            // The text comes from the translator under CodeCopiedText, with the resource string as
            // fallback, and is fixed when the toast is first made.
            toast = Toast.makeText(activity, translator.translateString("CodeCopiedText", R.string.copied_to_clipboard), Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    public void showInvalidCodeSnackbar() {
        if (snackbar == null) {
            // Attached to the activity's content view, with the error background color.
            snackbar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.api_key_finder_invalid_text, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.colorBackgroundError));
        }

        snackbar.show();
    }
}
