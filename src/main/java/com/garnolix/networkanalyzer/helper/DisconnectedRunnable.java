/*
 * Forwards a disconnect to the helper's callbacks on the looper it is posted to;
 * LiveViewHandler.onDisconnected posts it to the main looper.
 */
package com.garnolix.networkanalyzer.helper;

class DisconnectedRunnable implements Runnable {
    final LiveViewHandler handler;
    DisconnectedRunnable(LiveViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.controller.callbacks.onDisconnected();
    }
}
