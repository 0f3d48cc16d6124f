package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is clicked
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Click handler that closes the health check activity for any button.
     */
    final HealthCheckCallback callback;

    FinishOnClickListener(HealthCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.activity.finish();
    }
}
