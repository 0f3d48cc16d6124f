/*
 * Reports any failed user-property request as false to the caller, and does nothing when no
 * callback was supplied.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;

class UserPropertyErrorListener implements Response.ErrorListener {
    final HttpApi api;
    final GarnoLixCallback callback;

    UserPropertyErrorListener(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(callback!=null) callback.onResponse(false);
    }
}
