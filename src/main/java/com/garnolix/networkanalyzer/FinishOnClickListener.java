package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is clicked
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Click handler that closes the health check activity for any button.
     */
    final HealthCheckCallback outer;

    FinishOnClickListener(HealthCheckCallback healthCheckCallback) {
        this.outer = healthCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.outer.activity.finish();
    }
}
