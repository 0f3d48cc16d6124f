/*
 * After an upload completes, and unless the upload phase is done, calls computeUpload(false),
 * counts one more pending upload, and starts the next upload with a size derived from the measured
 * rate.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;

class NextUploadCallback extends GarnoLixCallback<SpeedTester.UploadTask> {

    final SpeedTester owner;
    final SpeedTester.Server target;
    final SpeedTester.UploadTask lastTask;

    NextUploadCallback(SpeedTester s, SpeedTester.Server t, SpeedTester.UploadTask lastTask) {
        owner = s;
        target = t;
        this.lastTask = lastTask;
    }

    @Override
    public void onResponse(SpeedTester.UploadTask result) {
        if (target.uploadDone) {
            return;
        }
        target.computeUpload(false);
        target.pendingCount++;
        double throughputInB = target.uploadMbps / 8.0 * 1000 * 1000; // bytes/sec
        float bytesPerThread = Math.round(throughputInB / target.uploadThreads);
        // The size is clamped to 50000..15000000. At 80 Mbps, 4 threads and pendingCount 2,
        // 10000000 B/s gives 2500000 per thread, and multiplying by 4 - min(1, 3) = 3 gives
        // 7500000.
        long nextSize = Math.min(
                Math.max(
                        (long) (bytesPerThread * (target.uploadThreads - Math.min(target.pendingCount - 1, target.uploadThreads - 1))),
                        50000L
                ),
                15000000L
        );
        owner.uploadStep(target, nextSize, lastTask);
    }

}
