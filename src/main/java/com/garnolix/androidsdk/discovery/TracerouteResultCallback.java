/*
 * Records one traceroute ping result. Then, while holding the owner's lock, it lowers the active
 * count, adds the formatted result, and either finishes a cancelled owner or starts the next
 * trace.
 */
package com.garnolix.androidsdk.discovery;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.HostPinger;

class TracerouteResultCallback extends GarnoLixCallback<HostPinger.PingResult> {
    final TracerouteTask owner;
    final String key;

    TracerouteResultCallback(TracerouteTask i_owner, String i_key) {
        this.owner = i_owner;
        this.key = i_key;
    }

    @Override
    public void onResponse(HostPinger.PingResult pingResult) {
        try {
            // Stored before the lock is taken, and a failure here is ignored.
            this.owner.tracerouteResults.put(this.key, pingResult);
        } catch (Exception ignored) {
        }

        synchronized (this.owner) {
            // Decremented before the isDone check, so the count stays correct even for results
            // that arrive after the owner has finished.
            owner.activeCount--;

            if(this.owner.isDone()) {
                return;
            }

            try {
                String formated = this.owner.formatTraceroute(pingResult);
                this.owner.resultPairs.add(new Pair<>(this.key, formated));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (this.owner.isCancelled()) {
                this.owner.finish(false);
            } else {
                this.owner.startNextTrace();
            }
        }
    }
}
