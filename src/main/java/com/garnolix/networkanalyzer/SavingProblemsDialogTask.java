package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Shows the saving problems dialog
 */
class SavingProblemsDialogTask extends TimerTask {
    /**
     * Timer callback, so it runs off the UI thread. It is skipped while the activity is paused.
     */
    final HealthCheckCallback outer;

    SavingProblemsDialogTask(HealthCheckCallback healthCheckCallback) {
        this.outer = healthCheckCallback;
    }

    @Override
    public void run() {
        if (!this.outer.activity.paused) {
            try {
                this.outer.activity.loadingDialog.dismiss();
                // Runtime errors from dismissing or showing the dialog, such as an invalid
                // fragment state, are swallowed.
                this.outer.activity.savingProblemsDialog.show(this.outer.activity.getSupportFragmentManager(), "SavingProblemsDialog");
            } catch (RuntimeException ignored) {
            }
        }
    }
}
