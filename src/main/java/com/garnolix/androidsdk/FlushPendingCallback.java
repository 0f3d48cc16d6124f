/*
 * On a response, runs every queued persist handler while holding the API lock, then empties the
 * queue. The wake lock is released once for each handler.
 */
package com.garnolix.androidsdk;

class FlushPendingCallback extends GarnoLixCallback<Void> {
    final GarnoLixApiInternal api;

    FlushPendingCallback(GarnoLixApiInternal a) {
        api = a;
    }

    @Override
    public void onResponse(Void result) {
        synchronized (api) {
            for (GarnoLixAnalysisHandler handler : api.pendingPersistHandlers) {
                api.releaseWakeLock();
                try {
                    // A handler that throws does not stop the remaining handlers from running or
                    // the queue from being cleared.
                    handler.onDataPersisted();
                } catch (Exception e) {
                    // Exceptions thrown by handler code are ignored.
                }
            }
            api.pendingPersistHandlers.clear();
        }
    }
}
