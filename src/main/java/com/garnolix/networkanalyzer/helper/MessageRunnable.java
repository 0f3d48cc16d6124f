package com.garnolix.networkanalyzer.helper;

/**
 * Carries a single message to the live-view callback when it runs.
 */
class MessageRunnable implements Runnable {
    final LiveViewHandler session;
    final String message;

    MessageRunnable(LiveViewHandler session, String message) {
        this.session = session;
        this.message = message;
    }

    public void run() {
        this.session.controller.callbacks.onMessage(this.message);
    }
}
