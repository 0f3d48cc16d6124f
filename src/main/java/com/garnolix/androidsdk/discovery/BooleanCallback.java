/*
 * Completes the owning IdentifyTask as a success when a Boolean reply arrives, whether the value
 * is true or false.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

class BooleanCallback extends GarnoLixCallback<Boolean> {
    final IdentifyTask owner;

    BooleanCallback(IdentifyTask task) {
        this.owner = task;
    }

    @Override
    public void onResponse(Boolean response) {
        this.owner.finish(true);
    }
}
