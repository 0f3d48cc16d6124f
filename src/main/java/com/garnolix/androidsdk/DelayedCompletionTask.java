package com.garnolix.androidsdk;

/**
 * Cancels every ping when the delayed completion fires.
 */
class DelayedCompletionTask extends SafeRunnable {
    final DelayedCompletionCallback parent;

    DelayedCompletionTask(DelayedCompletionCallback delayedCompletionCallback) {
        this.parent = delayedCompletionCallback;
    }

    @Override
    public void runTask() {
        this.parent.pingBlasterTask.cancelAll();
    }
}
