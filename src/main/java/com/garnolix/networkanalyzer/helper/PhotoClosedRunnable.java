package com.garnolix.networkanalyzer.helper;

/**
 * Posted so that the photo-closed callback runs on whichever thread the runnable's handler uses.
 */
class PhotoClosedRunnable implements Runnable {
    final LiveViewHandler session;

    PhotoClosedRunnable(LiveViewHandler session) {
        this.session = session;
    }

    public void run() {
        this.session.controller.callbacks.onPhotoClosed();
    }
}
