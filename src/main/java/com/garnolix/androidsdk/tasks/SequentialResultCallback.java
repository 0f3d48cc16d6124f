/*
 * Passes only the success flag of a finished step to SequentialTask.onStepDone, which starts the
 * next queued step or finishes the sequence.
 */
package com.garnolix.androidsdk.tasks;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

//Advances parent task to next step
class SequentialResultCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final SequentialTask parent;

    SequentialResultCallback(final SequentialTask parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onResponse(final Pair<BaseTask, Boolean> result) {
        parent.onStepDone(result.second);
    }
}
