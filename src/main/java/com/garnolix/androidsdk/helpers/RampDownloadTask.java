package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

/**
 * Runs a download against the target, passing on the given task as callback.
 */
class RampDownloadTask extends SafeThread {

    final SpeedTester owner;
    final SpeedTester.Server target;
    final SpeedTester.DownloadTask callback;

    RampDownloadTask(SpeedTester s, SpeedTester.Server t, SpeedTester.DownloadTask c) {
        owner = s;
        target = t;
        callback = c;
    }

    @Override
    public void run() {
        owner.downloadStep(target, callback);
    }

}
