/*
 * Thread that runs the first download step for a server, with no earlier task to chain after.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

class FirstDownloadTask extends SafeThread {

    final SpeedTester owner;
    final SpeedTester.Server target;

    FirstDownloadTask(SpeedTester s, SpeedTester.Server t) {
        owner = s;
        this.target = t;
    }

    @Override
    public void run() {
        owner.downloadStep(target, null);
    }

}
