/*
 * Holds one result and passes it to the callback's onResult when run.
 * MainThreadCallback.postResult posts it to a Handler, so onResult runs on that Handler's thread.
 */
package com.garnolix.networkanalyzer;

class CallbackRunnable implements Runnable {
    final MainThreadCallback callback;
    final Object result;

    CallbackRunnable(MainThreadCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
