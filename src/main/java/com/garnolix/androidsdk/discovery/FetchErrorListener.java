/*
 * Handles a failed status fetch by logging the URL and moving on to the next one, so an error
 * sends no result and does not stop the queue.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.helpers.Log2;

class FetchErrorListener implements com.android.volley.Response.ErrorListener {
    final StatusObjectFetchTask owner;
    final String url;

    FetchErrorListener(StatusObjectFetchTask i_owner, String i_url) {
        this.owner = i_owner;
        this.url = i_url;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log2.info("StatusObjectFetchTask", "Error for: " + this.url);
        // Locks the owning task, as FetchSuccessListener does, so the two listeners do not advance
        // the queue at the same time.
        synchronized (this.owner) {
            this.owner.fetchNext();
        }
    }
}
