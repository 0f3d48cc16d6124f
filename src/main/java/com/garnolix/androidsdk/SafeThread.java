package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.CrashReporter;

/**
 * Thread whose uncaught exceptions go to the crash reporter, for both the unnamed and the named
 * constructor.
 */
public class SafeThread extends Thread {

    public SafeThread() {
        setUncaughtExceptionHandler(CrashReporter.getInstance());
    }

    public SafeThread(String str) {
        super(str);
        setUncaughtExceptionHandler(CrashReporter.getInstance());
    }
}
