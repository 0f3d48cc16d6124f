package com.garnolix.networkanalyzer;

import android.util.Log;

import java.util.TimerTask;

/**
 * Runs once on a timer thread, not the main thread.
 */
class ReconnectTimerTask extends TimerTask {
    final RemoteControlListener remoteListener;

    ReconnectTimerTask(RemoteControlListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    @Override
    public void run() {
        Log.e("GKGKGK", "REMOTE CONTROL trying to reconnect...");
        // Another failure schedules the next try, so retries continue while activities remain.
        this.remoteListener.application.connectRemoteControl();

    }
}
