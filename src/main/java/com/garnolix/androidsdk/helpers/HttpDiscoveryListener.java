package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;

/**
 * Records the host when its answer names the API host, then counts the request as done through
 * TaskCompleteListener.
 */
class HttpDiscoveryListener implements Response.Listener<String> {
    final LocalServerFinder owner;
    final String url;
    final String host;
    final TaskCompleteListener done;

    HttpDiscoveryListener(LocalServerFinder owner, String url, String host) {
        this.owner = owner;
        // Each listener has its own TaskCompleteListener, which counts this request done on the
        // owner.
        this.done = new TaskCompleteListener(owner);
        this.url = url;
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        // Locked on the finder so adding a result and counting the request done are one step
        // against other listeners.
        synchronized (this.owner) {
            // A plain substring test of the whole body against the API host.
            if (response.contains(this.owner.config.getApiHost())) {
                Log2.info("LocalServerFinder", "Found server", this.url);
                this.owner.results.add(this.owner.new ServerInfo(this.host));
            }
            this.done.countDone();
        }
    }
}
