/*
 * Re-submits the health check through the activity's api, passing the activity's
 * healthCheckCallback rather than the callback this task holds.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.SafeRunnable;

class HealthCheckRetryTask extends SafeRunnable {
    final HealthCheckCallback callback;

    HealthCheckRetryTask(HealthCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void runTask() {
        this.callback.activity.api.retryHealthCheckSubmission(this.callback.activity.healthCheckCallback);
    }
}
