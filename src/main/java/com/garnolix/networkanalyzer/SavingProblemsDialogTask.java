/*
 * Runs on a Timer thread. Unless the activity is paused, it dismisses the loading dialog and then
 * shows the saving-problems dialog fragment.
 */
package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Shows the saving problems dialog
 */
class SavingProblemsDialogTask extends TimerTask {
    final HealthCheckCallback callback;

    SavingProblemsDialogTask(HealthCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!this.callback.activity.paused) {
            try {
                this.callback.activity.loadingDialog.dismiss();
                // Any RuntimeException from the dismiss or the show is swallowed by the empty
                // catch, and the dialog is then simply not shown.
                this.callback.activity.savingProblemsDialog.show(this.callback.activity.getSupportFragmentManager(), "SavingProblemsDialog");
            } catch (RuntimeException ignored) {
            }
        }
    }
}
