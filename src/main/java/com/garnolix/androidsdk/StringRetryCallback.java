/*
 * Each failed send with retry on builds a DelayedStringRetry that resends the same event name,
 * again with retry on, so the loop repeats until a send succeeds.
 */
package com.garnolix.androidsdk;

/**
 * Wraps the result of an event send: reports it, or resends after 5 seconds when retry is on.
 */
class StringRetryCallback extends GarnoLixCallback<Boolean> {
    final GarnoLixApiInternal api;
    final GarnoLixCallback callback;
    final boolean retryOnFailure;
    final String eventName;

    StringRetryCallback(GarnoLixApiInternal a, GarnoLixCallback cb, boolean retryOnFailure, String eventName) {
        api = a;
        callback = cb;
        this.retryOnFailure = retryOnFailure;
        this.eventName = eventName;
    }

    @Override
    public void onResponse(Boolean result) {
        if (result) {
            // With a null callback both outcomes stay silent, but the retry path still runs.
            if (callback == null) return;
            callback.onResponse(true);
        } else {
            if (retryOnFailure) {
                api.mainHandler.postDelayed(new DelayedStringRetry(this), 5 * 1000);
            } else {
                if (callback == null) return;
                callback.onResponse(false);
            }
        }
    }

}
