package com.garnolix.networkanalyzer.helper;

/**
 * Run on the main thread once a camera switch completes: it reports the torch as off and the
 * switch as finished.
 */
class CameraSwitchedRunnable implements Runnable {
    final CameraSwitchListener listener;

    CameraSwitchedRunnable(CameraSwitchListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.controller.callbacks.onFlashChanged(false);
        this.listener.controller.callbacks.onCameraSwitchFinished();
    }
}
