/*
 * Adds each resolved target to the task's set and sends the resolver log as debug attachments when
 * this task is listed for debugging. It then passes the set to the result callback and ends the
 * task.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

class TargetResolveCallback extends GarnoLixCallback<List<String>> {
    final DynamicPingBlasterTargetResolverTask owner;

    TargetResolveCallback(DynamicPingBlasterTargetResolverTask task) {
        this.owner = task;
    }

    @Override
    public void onResponse(List<String> response) {
        for (String target : response) {
            this.owner.targets.add(target);
        }
        if (this.owner.settings.getDebugTasks().contains("DynamicPingBlasterTargetResolverTask")) {
            for (String log : this.owner.resolver.getLog()) {
                this.owner.getClient().sendDebugAttachment("DynamicPingBlasterTargetResolverTask", log);
            }
        }
        // The whole set is passed on, including targets from any earlier reply on the same task.
        this.owner.resultCallback.onResponse(this.owner.targets);
        this.owner.finish(true);
    }
}
