/*
 * On success, marks the client as created for the API key. On failure, schedules a RetryRunnable
 * that checks registration again after 3000 ms on the calling thread's Looper.
 */
package com.garnolix.androidsdk;

import android.os.Handler;

class RetryOnFailureCallback extends GarnoLixCallback<Boolean> {
    final GarnoLixApiInternal api;

    RetryOnFailureCallback(GarnoLixApiInternal api) {
        this.api = api;
    }

    @Override
    public void onResponse(Boolean result) {
        if (result) {
            api.clientIdStore.setClientCreated(api.apiKey, true);
            return;
        }

        // Else, we'll retry!
        new Handler().postDelayed(new RetryRunnable(this), 3000);
    }
}
