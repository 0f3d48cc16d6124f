package com.garnolix.androidsdk;

/**
 * Delivers a stored response to a callback when a handler runs it. Exceptions are caught by
 * SafeRunnable.
 */
class CallbackResponseTask extends SafeRunnable {
    final GarnoLixCallback callback;
    final Object response;

    CallbackResponseTask(GarnoLixCallback garnoLixCallback, Object response) {
        this.callback = garnoLixCallback;
        this.response = response;
    }

    @Override
    public void runTask() {
        this.callback.onResponse(this.response);
    }
}
