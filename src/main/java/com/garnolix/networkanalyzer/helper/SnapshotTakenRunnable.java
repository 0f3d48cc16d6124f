/*
 * Runs on the main looper after LiveViewHandler receives onLiveViewPaused, logging the event and
 * calling the helper's onSnapshotTaken callback.
 */
package com.garnolix.networkanalyzer.helper;

import android.util.Log;

class SnapshotTakenRunnable implements Runnable {
    final LiveViewHandler handler;
    SnapshotTakenRunnable(LiveViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onSnapshotTaken()");
        handler.controller.callbacks.onSnapshotTaken();
    }
}
