package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;

/**
 * Records the host when its answer names the API host, then counts the request as done like
 * TaskCompleteListener: the last one delivers, or starts the one second round when nothing was
 * found.
 */
class HttpDiscoveryListener implements Response.Listener<String> {
    final LocalServerFinder owner;
    final String url;
    final String host;

    HttpDiscoveryListener(LocalServerFinder owner, String url, String host) {
        this.owner = owner;
        this.url = url;
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        synchronized (this.owner) {
            if (response.contains(this.owner.config.getApiHost())) {
                Log2.info("LocalServerFinder", "Found server", this.url);
                this.owner.results.add(this.owner.new ServerInfo(this.host));
            }
            this.owner.requestCount--;
            if (this.owner.requestCount == 0) {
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
