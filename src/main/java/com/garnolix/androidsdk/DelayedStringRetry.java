package com.garnolix.androidsdk;

/**
 * A delayed resend of the stored event name, with retry still enabled.
 */
class DelayedStringRetry extends SafeRunnable {
    final StringRetryCallback owner;

    DelayedStringRetry(StringRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void runTask() {
        // Passing true keeps retrying until a send succeeds.
        owner.api.sendEventData(owner.eventName, true, owner.callback);
    }
}
