package com.garnolix.networkanalyzer;

/**
 * Retries username generation, but only while the app is minimised. It reuses the same callback,
 * so the retry can repeat.
 */
class UsernameRetryRunnable implements Runnable {
    final UserNameRetryCallback callback;

    UsernameRetryRunnable(UserNameRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the app is no longer minimised when this runs, the retry is dropped here and not
        // rescheduled.
        if(this.callback.activity.minimizedApp) {
            this.callback.activity.analytics.generateUsername(this.callback.activity.onUsernameSaved);
        }
    }
}
