package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.SafeRunnable;

/**
 * Resubmits the health check and reuses the activity's existing callback, so the retry result goes
 * to the same handler.
 */
class HealthCheckRetryTask extends SafeRunnable {
    final HealthCheckCallback outer;

    HealthCheckRetryTask(HealthCheckCallback healthCheckCallback) {
        this.outer = healthCheckCallback;
    }

    @Override
    public void runTask() {
        this.outer.activity.api.retryHealthCheckSubmission(this.outer.activity.healthCheckCallback);
    }
}
