package com.garnolix.androidsdk;

import android.os.Handler;
import android.util.Pair;

import com.garnolix.androidsdk.tasks.BaseTask;
import com.garnolix.androidsdk.discovery.PingBlasterTask;

/**
 * After the task set ends, lets the ping task run 3 more seconds before cancelling it.
 */
class DelayedCompletionCallback extends GarnoLixCallback<Pair<BaseTask, Boolean>> {
    final GarnoLixApiInternal api;
    final PingBlasterTask pingBlasterTask;

    DelayedCompletionCallback(GarnoLixApiInternal garnoLixApiInternal, PingBlasterTask pingBlasterTask) {
        this.api = garnoLixApiInternal;
        this.pingBlasterTask = pingBlasterTask;
    }

    @Override
    public void onResponse(Pair<BaseTask, Boolean> pair) {
        if (this.pingBlasterTask != null) {
            // new Handler() uses the calling thread's looper and throws if that thread has none.
            new Handler().postDelayed(new DelayedCompletionTask(this), 3000L);
        }
    }
}
