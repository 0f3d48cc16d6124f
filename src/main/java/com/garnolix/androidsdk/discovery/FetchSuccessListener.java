/*
 * Handles a successful status fetch. Unless the owning task is cancelled, it sends the response
 * text once for every service key mapped to the fetched URL, then advances to the next URL.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.helpers.Log2;

import java.util.Set;

class FetchSuccessListener implements com.android.volley.Response.Listener<String> {
    final StatusObjectFetchTask owner;
    final String url;

    FetchSuccessListener(StatusObjectFetchTask i_owner, String i_url) {
        this.owner = i_owner;
        this.url = i_url;
    }

    @Override
    public void onResponse(String s) {
        Log2.info("StatusObjectFetchTask", "Hit for: " + this.url);
        synchronized (this.owner) {
            Log2.verbose("StatusObjectFetchTask", "response", s);

            if (!this.owner.isCancelled()) {
                Set<String> keySet = this.owner.urlKeys.get(this.url);
                // Several service keys can share one host, port and path, and each of them gets
                // its own result.
                for (String key : keySet) {
                    this.owner.getClient().sendStatusObjectResult(key, s, this.url);
                }
                this.owner.fetchNext();
            } else {
                // Advancing even when cancelled lets fetchNext see the cancellation and finish the
                // task unsuccessfully.
                this.owner.fetchNext();
            }
        }
    }
}
