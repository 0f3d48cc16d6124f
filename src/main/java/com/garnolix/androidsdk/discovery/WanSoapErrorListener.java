/*
 * Volley error listener that moves WanSoapTask on to its next queued SOAP action, so one failed
 * request does not stop the round.
 */
package com.garnolix.androidsdk.discovery;

class WanSoapErrorListener implements com.android.volley.Response.ErrorListener {
    final WanSoapTask wanTask;

    WanSoapErrorListener(WanSoapTask wanTask) {
        this.wanTask = wanTask;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.wanTask.performNextRequest();
    }
}
