/*
 * Records a failed step of the resolver's request chain as a |||-separated log entry and then
 * calls doOne, so one failure moves on to the next request instead of ending the chain.
 */
package com.garnolix.androidsdk.helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DynamicPingErrorListener implements Response.ErrorListener {

    final DynamicPingResolver resolver;
    final String url;

    DynamicPingErrorListener(DynamicPingResolver r, String u) {
        resolver = r;
        url = u;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("GKGKGK", "DynamicPingBlasterTargetResolver onErrorResponse " + url + " " + error);
        String entry = "onResponseError|||" + error.getMessage() + "|||";
        try {
            // With no HTTP reply, networkResponse is null, and the exception leaves the entry with
            // just the error message.
            entry = entry + error.networkResponse.statusCode + "|||";
            entry = entry + new String(error.networkResponse.data) + "|||";
        } catch (Exception e) {
        }
        resolver.log.add(entry);
        resolver.doOne();
    }

}
