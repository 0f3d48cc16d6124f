/*
 * Puts a failed batch back on the HttpApi queue, halves the batch size and restarts queue
 * processing, all while holding the HttpApi lock.
 */
package com.garnolix.androidsdk.http;

import com.garnolix.androidsdk.SafeRunnable;

import java.util.LinkedList;

class RequeueTask extends SafeRunnable {
    final BatchResponse batchResponse;

    RequeueTask(BatchResponse batchResponse) {
        this.batchResponse = batchResponse;
    }

    @Override
    public void runTask() {
        synchronized (this.batchResponse.api) {
            // Put the failed batch back at the front, keeping its order
            for (int i = this.batchResponse.commands.size() - 1; i >= 0; i--) {
                ((LinkedList) this.batchResponse.api.queue).addFirst(this.batchResponse.commands.get(i));
            }
            // Ten failed commands give a batch size of 5, while one gives max(1, 0) = 1, so the
            // size never drops to zero.
            this.batchResponse.api.batchSize = Math.max(1, this.batchResponse.commands.size() / 2);
            this.batchResponse.api.busy = false;
            this.batchResponse.api.processQueue();
        }
    }
}
