/*
 * Asks the owner's API to check again whether the client is registered.
 */
package com.garnolix.androidsdk;

class RetryRunnable extends SafeRunnable {
    final RetryOnFailureCallback owner;

    RetryRunnable(RetryOnFailureCallback owner) {
        this.owner = owner;
    }


    @Override
    public void runTask() {
        owner.api.checkClientRegistered();
    }
}
