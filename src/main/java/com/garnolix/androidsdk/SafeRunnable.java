package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.CrashReporter;

/**
 * Runnable whose Exceptions are logged to the crash reporter instead of escaping run.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void runTask();

    @Override
    public void run() {
        try {
            runTask();
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }
}
