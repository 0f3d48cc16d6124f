/*
 * Forwards a connection event to the controller's onConnected callback on whichever thread runs
 * it.
 */
package com.garnolix.networkanalyzer.helper;

class ConnectedRunnable implements Runnable {
    final LiveViewHandler handler;

    ConnectedRunnable(LiveViewHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.controller.callbacks.onConnected();
    }
}
