/*
 * Click listener that finishes the HealthCheckCompleteActivity it was built with, closing that
 * screen.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class HealthCheckCompleteCloseListener implements View.OnClickListener {
    final HealthCheckCompleteActivity activity;

    HealthCheckCompleteCloseListener(HealthCheckCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
