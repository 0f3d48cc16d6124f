package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskCompleteListener implements Response.ErrorListener {
    final LocalServerFinder owner;

    TaskCompleteListener(LocalServerFinder owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        countDone();
    }

    /**
     * Counts one request as done, failed or answered (HttpDiscoveryListener): the last one
     * delivers, or starts the second round when nothing was found.
     */
    void countDone() {
        // Locked on the finder so the counter and the retry decision cannot race with other
        // completing requests.
        synchronized (this.owner) {
            this.owner.requestCount--;
            if (this.owner.requestCount == 0) {
                // When no results came back, one second round is built and requested; finished
                // stops a third round.
                if (this.owner.results.size() > 0 || this.owner.finished) {
                    this.owner.deliverResults();
                } else {
                    this.owner.finished = true;
                    this.owner.buildUrls();
                    this.owner.requestNext();
                }
            }
        }
    }
}
