/*
 * Samples a download about every 33 ms, appending a pair of elapsed time and total bytes received
 * to its samples until the thread is interrupted during a sleep.
 */
package com.garnolix.androidsdk.helpers;

import android.os.SystemClock;
import android.util.Pair;

import com.garnolix.androidsdk.SafeThread;

class ThroughputSampler extends SafeThread {

    final SpeedTester.DownloadTask probe;

    ThroughputSampler(SpeedTester.DownloadTask probe) {
        this.probe = probe;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                break;
            }
            long now = SystemClock.uptimeMillis();
            long totalBytes = probe.bytesReceived;
            // Time is startOffset plus the time since the first byte: an offset of 500, a first
            // byte at 10000 and now at 10033 give 533.
            probe.samples.add(new Pair<>(probe.startOffset + (now - probe.firstByteTime), totalBytes));
        }
    }

}
