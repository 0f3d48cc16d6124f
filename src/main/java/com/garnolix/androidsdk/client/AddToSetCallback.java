package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * Records the session token as connected on success, then passes the result on.
 */
class AddToSetCallback extends GarnoLixCallback<Boolean> {

    final RealtimeClient owner;
    final GarnoLixCallback callback;

    AddToSetCallback(RealtimeClient owner, GarnoLixCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Boolean result) {
        if (result) {
            owner.connectedSessionTokens.add(owner.sessionToken);
        }
        // The result is passed on whether or not it succeeded; the callback must not be null.
        callback.onResponse(result);
    }
}
