package com.garnolix.networkanalyzer.helper;

/**
 * Posted so that the photo-closed callback runs on whichever thread the runnable's handler uses.
 */
class PhotoClosedRunnable implements Runnable {
    final LiveViewHandler handler;

    PhotoClosedRunnable(LiveViewHandler handler) {
        this.handler = handler;
    }

    public void run() {
        // Reads the callbacks through the handler's controller each time it runs, so the current
        // ones are used.
        this.handler.controller.callbacks.onPhotoClosed();
    }
}
