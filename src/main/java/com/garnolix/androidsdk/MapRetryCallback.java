/*
 * Takes the result of a user data send. Success reports true, and failure either schedules a
 * DelayedMapRetry after 5 seconds or reports false. A null callback hears nothing either way.
 */
package com.garnolix.androidsdk;

import java.util.Map;

class MapRetryCallback extends GarnoLixCallback<Boolean> {
    final GarnoLixApiInternal api;
    final GarnoLixCallback callback;
    final boolean retryOnFailure;
    final Map userData;

    MapRetryCallback(GarnoLixApiInternal a, GarnoLixCallback cb, boolean retryOnFailure, Map userData) {
        api = a;
        callback = cb;
        this.retryOnFailure = retryOnFailure;
        this.userData = userData;
    }

    @Override
    public void onResponse(Boolean result) {
        if (result) {
            if (callback == null) return;
            callback.onResponse(true);
        } else {
            if (retryOnFailure) {
                // The delayed resend runs with retry still on, so failures repeat the send every
                // 5000 ms until one succeeds, and only then is the callback told.
                api.mainHandler.postDelayed(new DelayedMapRetry(this), 5 * 1000);
            } else {
                if (callback == null) return;
                callback.onResponse(false);
            }
        }
    }

}
