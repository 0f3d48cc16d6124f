/*
 * Thread that sizes the next upload by dividing the measured rate by the smaller of the thread
 * count and pendingCount, where NextUploadCallback divides by the thread count alone.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.SafeThread;

/**
 * Computes a per-thread upload size from the measured rate, then starts an upload of that size.
 */
class RampUploadTask extends SafeThread {

    final SpeedTester owner;
    final SpeedTester.Server target;
    final SpeedTester.UploadTask lastTask;

    RampUploadTask(SpeedTester s, SpeedTester.Server t, SpeedTester.UploadTask lastTask) {
        owner = s;
        target = t;
        this.lastTask = lastTask;
    }

    @Override
    public void run() {
        double throughputInB = target.uploadMbps / 8.0 * 1000 * 1000; // bytes/sec
        float bytesPerThread = Math.round(throughputInB / (Math.min(target.uploadThreads, target.pendingCount)));
        // Example: 40 Mbps is 5000000 B/s; with 4 threads and pendingCount 2 that is 2500000 per
        // thread, and multiplying by 4 - min(1, 3) = 3 gives 7500000, which is inside the
        // 50000..15000000 bounds.
        long nextSize = Math.max(
                Math.min(
                        (long) (bytesPerThread * (target.uploadThreads - Math.min(target.pendingCount - 1, target.uploadThreads - 1))),
                        15000000L
                ),
                50000L
        );
        owner.uploadStep(target, nextSize, lastTask);
    }

}
