package com.garnolix.networkanalyzer;

import android.app.Activity;
import android.util.Log;

import com.garnolix.androidsdk.RemoteController;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Handles remote control commands. Each start command is dropped while a mode is in the
 * foreground.
 */
class RemoteControlListener implements RemoteController {
    final MainApplication application;

    RemoteControlListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onConnected() {
        Log.e("GKGKGK", "REMOTE CONTROL onConnected");
    }

    @Override
    public void onDisconnected() {
        // The flag is cleared first so that the start commands ignore requests until reconnected.
        application.remoteControlConnected = false;
        // Reconnect only while some activity is alive.
        if (application.activities.size() > 0) {
            scheduleReconnect();
        }
        Log.e("GKGKGK", "REMOTE CONTROL onDisconnected");
    }

    @Override
    public void onConnectFailed() {
        application.remoteControlConnected = false;
        if (application.activities.size() > 0) {
            scheduleReconnect();
        }
        Log.e("GKGKGK", "REMOTE CONTROL onConnectFailed");
    }

    @Override
    public void updatePointer(float x, float y) {
        // Uses the top activity; this throws if the list is empty.
        Activity activity = application.activities.get(application.activities.size() - 1);

        if (activity instanceof LiveViewActiveActivity) {
            ((LiveViewActiveActivity) activity).updatePointer(x, y);
        }
        if (activity instanceof ViewPhotoActivity) {
            ((ViewPhotoActivity) activity).movePointer(x, y);
        }
    }

    @Override
    public void hidePointer() {
        Activity activity = application.activities.get(application.activities.size() - 1);

        if (activity instanceof LiveViewActiveActivity) {
            ((LiveViewActiveActivity) activity).hidePointer();
        }
        if (activity instanceof ViewPhotoActivity) {
            ((ViewPhotoActivity) activity).hidePointer();
        }
    }

    @Override
    public synchronized void startSpeedTest() {
        Log.e("GKGKGK", "REMOTE CONTROL SPEED TEST");
    }

    @Override
    public void endSession() {
        Log.e("GKGKGK", "REMOTE CONTROL END SESSION");
    }

    @Override
    public void startScan() {
        // Same lock and foreground flag as ModeSelectedCallback, so local and remote launches
        // exclude each other.
        synchronized (application.lock) {
            if (application.isInForeground()) {
                return;
            }
            // Unlike the other start commands, scan does not set the foreground flag.
            Log.e("GKGKGK", "REMOTE CONTROL START SCAN");
            // findMainActivity finishes every activity above MainActivity.
            Activity activity = findMainActivity();
            if (activity != null && application.remoteControlConnected) {
                ((MainActivity) activity).startRemoteScan();
                sendFeatures();
            }
        }
    }

    @Override
    public void startLiveView() {
        synchronized (application.lock) {
            if (application.isInForeground()) {
                return;
            }
            application.setInForeground(true);
            Log.e("GKGKGK", "REMOTE CONTROL LIVE VIEW");
            Activity activity = findMainActivity();
            if (activity != null && application.remoteControlConnected) {
                ((MainActivity) activity).openRemoteLiveView();
                sendFeatures();
            }
        }
    }

    @Override
    public void openProxy() {
        synchronized (application.lock) {
            if (application.isInForeground()) {
                return;
            }
            application.setInForeground(true);
            Log.e("GKGKGK", "REMOTE CONTROL OPEN PROXY");
            Activity activity = findMainActivity();
            if (activity != null && application.remoteControlConnected) {
                ((MainActivity) activity).openRemoteModemCheck();
                sendFeatures();
            }
        }
    }

    @Override
    public void sendFeatures() {
        // Lists the three remote commands handled here.
        ArrayList<String> features = new ArrayList<>();
        features.add("RunScan");
        features.add("RunProxy");
        features.add("RunLiveView");
        application.remoteApi.remoteControlSendFeatures(features);
    }

    @Override
    public void viewPhoto(String imageUrl) {
        Activity activity = application.activities.get(application.activities.size() - 1);
        // Synchronizes on the application object itself, not on application.lock.
        synchronized (application) {
            if (activity instanceof LiveViewActiveActivity || application.appBackgrounded) {
                return;
            }
            MainActivity mainActivity = (MainActivity) findMainActivity();
            if (mainActivity == null || "screen-analysis-resume".equals(mainActivity.getUserState())) {
                return;
            }
            application.remoteApi.remotePhotoOpened();
            mainActivity.viewPhoto(imageUrl);
        }
    }

    public Activity findMainActivity() {
        // Walks from the top of the stack down, finishing non-main activities until it reaches
        // MainActivity; it returns null if there is none.
        for (int i = application.activities.size() - 1; i >= 0; i--) {
            Activity activity = application.activities.get(i);
            if (activity instanceof MainActivity) {
                return activity;
            } else {
                activity.finish();
            }
        }
        return null;
    }

    public void scheduleReconnect() {
        // A new Timer thread for each reconnect; each fires once after 5 seconds.
        new Timer().schedule(new ReconnectTimerTask(this), 5000);
    }
}
