/*
 * Handles a failed bulk analysis request: it logs the error, clears the api's busy flag and after
 * 100 ms posts a RequeueBatchTask on the handler, which puts the batch's commands back at the
 * queue front, halves the batch size and resumes processing.
 */
package com.garnolix.androidsdk.http;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.List;

class BulkAnalysisErrorListener implements Response.ErrorListener {
    final HttpApi api;
    final Handler handler;
    final List commands;

    BulkAnalysisErrorListener(HttpApi api, Handler handler, List commands) {
        this.api = api;
        this.handler = handler;
        this.commands = commands;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log2.error("Brightlane:HttpApi","analysisRequest error: " + error);
        api.busy = false;
        handler.postDelayed(new RequeueBatchTask(this), 100);
    }
}
