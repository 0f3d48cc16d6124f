package com.garnolix.androidsdk;

import android.util.Pair;

import com.garnolix.androidsdk.tasks.BaseTask;

/**
 * Removes a finished task from the API's task list once its result arrives.
 */
class TaskRemovalCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final GarnoLixApiInternal api;

    TaskRemovalCallback(GarnoLixApiInternal api) {
        this.api = api;
    }

    @Override
    public void onResponse(Pair<BaseTask, Boolean> result) {
        // Locks on the API object so this removal cannot overlap other code that holds the same
        // lock.
        synchronized (api) {
            // Only pair.first is used; the success flag is ignored, so failed tasks are removed as
            // well.
            api.tasks.remove(result.first);
        }
    }

}
