/*
 * Resends the owner's stored user data with retry still on, using the owner's API and the owner's
 * callback.
 */
package com.garnolix.androidsdk;

class DelayedMapRetry extends SafeRunnable {
    final MapRetryCallback owner;

    DelayedMapRetry(MapRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void runTask() {
        owner.api.sendUserData(owner.userData, true, owner.callback);
    }
}
