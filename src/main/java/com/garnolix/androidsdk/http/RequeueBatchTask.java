package com.garnolix.androidsdk.http;

import com.garnolix.androidsdk.SafeRunnable;

import java.util.LinkedList;

// Called when a BulkAnalysisRequest fails
class RequeueBatchTask extends SafeRunnable {
    final BulkAnalysisErrorListener owner;

    /**
     * The failed batch list is kept so the task can put exactly those commands back on the queue.
     */
    RequeueBatchTask(BulkAnalysisErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void runTask() {
        // Holding the HttpApi lock keeps enqueueCommand and processQueue from touching the queue
        // while failed commands are restored.
        synchronized (owner.api) {
            // Add failed commands back to the front of the queue
            for (int i = owner.commands.size() - 1; i >= 0; i--) {
                ((LinkedList) owner.api.queue).addFirst(owner.commands.get(i));
            }

            // Reduce the batch size to ensure the next batch will be smaller
            owner.api.batchSize = Math.max(1, owner.commands.size() / 2);

            // Call processQueue on the HttpApi while holding its lock
            owner.api.processQueue();
        }
    }
}
