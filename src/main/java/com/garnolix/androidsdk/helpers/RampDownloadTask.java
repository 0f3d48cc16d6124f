package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

/**
 * Runs a download against the target, chained after the given task.
 */
class RampDownloadTask extends SafeThread {

    final SpeedTester owner;
    final SpeedTester.Server target;
    final SpeedTester.DownloadTask lastTask;

    RampDownloadTask(SpeedTester s, SpeedTester.Server t, SpeedTester.DownloadTask lastTask) {
        owner = s;
        target = t;
        this.lastTask = lastTask;
    }

    @Override
    public void run() {
        // Same as FirstDownloadTask except that lastTask is passed instead of null.
        owner.downloadStep(target, lastTask);
    }

}
