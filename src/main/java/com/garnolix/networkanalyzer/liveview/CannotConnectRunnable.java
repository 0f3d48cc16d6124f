/*
 * Posted 30 seconds after the active activity is created; unless onConnected or onRoomReady cancel
 * it first, it replaces the connecting text with a translated cannot-connect message.
 */
package com.garnolix.networkanalyzer.liveview;

import com.garnolix.goti.R;

class CannotConnectRunnable implements Runnable {
    final LiveViewActiveActivity activity;
    CannotConnectRunnable(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.connectingText.setText(activity.labels.translateString("liveViewVideoCantConnectMessage", R.string.live_view_cannot_connect_to_server));
    }
}
