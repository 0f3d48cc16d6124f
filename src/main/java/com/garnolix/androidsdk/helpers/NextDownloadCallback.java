/*
 * After a download completes, and unless the server's download phase is already marked done, calls
 * computeDownload(false) on the server and starts the next download step chained after lastTask.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;

class NextDownloadCallback extends GarnoLixCallback<SpeedTester.DownloadTask> {

    final SpeedTester owner;
    final SpeedTester.Server target;
    final SpeedTester.DownloadTask lastTask;

    NextDownloadCallback(SpeedTester s, SpeedTester.Server t, SpeedTester.DownloadTask lastTask) {
        owner = s;
        target = t;
        this.lastTask = lastTask;
    }

    @Override
    public void onResponse(SpeedTester.DownloadTask result) {
        if (target.downloadDone) {
            return;
        }
        target.computeDownload(false);
        owner.downloadStep(target, lastTask);
    }

}
