/*
 * On any request error, wakes one thread waiting on the owner's request queue monitor, so a wait
 * for a reply that failed does not stall.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotifyOnErrorListener implements Response.ErrorListener {

    final SpeedTester owner;

    NotifyOnErrorListener(SpeedTester tester) {
        this.owner = tester;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (owner.requestQueue) {
            owner.requestQueue.notify();
        }
    }

}
