/*
 * Thread that runs the first upload step for a server with a fixed starting size of 100000 and no
 * earlier task.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

class FirstUploadTask extends SafeThread {

    final SpeedTester owner;
    final SpeedTester.Server target;

    FirstUploadTask(SpeedTester s, SpeedTester.Server t) {
        owner = s;
        target = t;
    }

    @Override
    public void run() {
        owner.uploadStep(target, 100000L, null);
    }

}
