/*
 * Handles a failed analysis-id request by logging the Volley error and passing null to the
 * callback, so the caller gets the same null it gets when a response cannot be parsed.
 */
package com.garnolix.androidsdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;

class AnalysisIdError implements Response.ErrorListener {
    final GarnoLixCallback callback;
    final HttpApi api;

    AnalysisIdError(HttpApi api, GarnoLixCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log2.error("GarnoLix:HttpApi", "Error getting analysisId: " + error);
        this.callback.onResponse(null);
    }
}
