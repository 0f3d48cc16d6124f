/*
 * Forwards only the success flag of a finished child task to ParallelTask.onChildDone, which
 * counts it toward the parent's completion.
 */
package com.garnolix.androidsdk.tasks;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

//Reports a child's result to its parallel parent
class ChildResultCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final ParallelTask parent;

    ChildResultCallback(final ParallelTask parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onResponse(final Pair<BaseTask, Boolean> result) {
        parent.onChildDone(result.second);
    }
}
