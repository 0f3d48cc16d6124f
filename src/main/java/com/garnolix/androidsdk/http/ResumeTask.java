/*
 * Clears the HttpApi busy flag and calls processQueue while holding the HttpApi lock, so queued
 * commands can be sent again.
 */
package com.garnolix.androidsdk.http;

import com.garnolix.androidsdk.SafeRunnable;

class ResumeTask extends SafeRunnable {
    final HttpApi api;

    ResumeTask(HttpApi api) {
        this.api = api;
    }

    @Override
    public void runTask() {
        synchronized (this.api) {
            this.api.busy = false;
            this.api.processQueue();
        }
    }
}
