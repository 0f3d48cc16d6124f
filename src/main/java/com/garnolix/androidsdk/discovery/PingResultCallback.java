/*
 * Reports each ping outcome of the session timeout check. It ends the task after too many failures
 * in a row, or when the sender finishes.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.helpers.PingSender;

class PingResultCallback implements PingSender.Listener {
    final PingBlasterScheduleCallback owner;

    final int port;

    PingResultCallback(PingBlasterScheduleCallback remoteCallback, int port) {
        this.owner = remoteCallback;
        this.port = port;
    }

    @Override
    public void onResult(int seconds, boolean success) {
        // The task serves as the lock for reportedResults, so a key like "30 true" is sent only
        // once even if the same delay and outcome repeat.
        synchronized (this.owner.owner) {
            String resultId = seconds + " " + success;
            if (!this.owner.owner.reportedResults.contains(resultId)) {
                // The session duration is passed in seconds, e.g. 60000 ms becomes 60.
                this.owner.owner.getClient().sendUdpSessionTimeoutResult(this.port, seconds, success, this.owner.owner.settings.getUdpSessionDuration() / 1000);
                this.owner.owner.reportedResults.add(resultId);
            }
        }
        if (success) {
            // Any success resets the count of failures in a row: with a limit of 3, the outcomes
            // fail, fail, success, fail leave the count at 1.
            this.owner.owner.timeoutCount = 0;
            return;
        }
        this.owner.owner.timeoutCount = this.owner.owner.timeoutCount + 1;
        // The finished flag keeps the stop sequence from running again once onFinished or an
        // earlier failure has run it.
        if (this.owner.owner.timeoutCount >= this.owner.owner.settings.getUdpSessionMaxFailures() && !this.owner.owner.finished) {
            this.owner.owner.finished = true;
            this.owner.owner.getClient().onAnalysisStop();
            this.owner.owner.pingBlaster.stop();
            this.owner.owner.finish(true);
        }
    }

    @Override
    public void onFinished() {

        synchronized (this.owner.owner) {
            // A cancelled task ends as failed, without stopping the analysis or the sender here.
            if (this.owner.owner.isCancelled()) {
                this.owner.owner.finish(false);
                return;
            }
            if (!this.owner.owner.finished) {
                this.owner.owner.finished = true;
                this.owner.owner.getClient().onAnalysisStop();
                this.owner.owner.pingBlaster.stop();
                this.owner.owner.finish(true);
            }
        }
    }
}
