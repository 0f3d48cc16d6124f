package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Closes the completion screen.
 */
class HealthCheckCompleteCloseListener implements View.OnClickListener {
    final HealthCheckCompleteActivity activity;

    HealthCheckCompleteCloseListener(HealthCheckCompleteActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
