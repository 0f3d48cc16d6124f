package com.garnolix.networkanalyzer.helper;

/**
 * Posted so that the connected callback runs on whichever thread the runnable's handler uses.
 */
class ConnectedRunnable implements Runnable {
    final LiveViewHandler session;

    ConnectedRunnable(LiveViewHandler session) {
        this.session = session;
    }

    public void run() {
        this.session.controller.callbacks.onConnected();
    }
}
