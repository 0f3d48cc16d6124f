/*
 * Delivers the message captured at construction to the controller's onPhotoOpened callback when
 * run, on whatever thread executes it.
 */
package com.garnolix.networkanalyzer.helper;

class MessageRunnable implements Runnable {
    final LiveViewHandler handler;
    final String message;

    MessageRunnable(LiveViewHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    public void run() {
        this.handler.controller.callbacks.onPhotoOpened(this.message);
    }
}
