/*
 * Reports each successful WAN SOAP response with its action and an uptime timestamp. For a total
 * bytes sent or received query, it also reports the client's own socket byte count. It then moves
 * the task on to its next request.
 */
package com.garnolix.androidsdk.discovery;

import android.os.SystemClock;

import com.garnolix.androidsdk.helpers.Log2;

class WanSoapCallback implements com.android.volley.Response.Listener<String> {
    final WanSoapTask owner;
    final String action;

    WanSoapCallback(WanSoapTask task, String action) {
        this.owner = task;
        this.action = action;
    }

    @Override
    public void onResponse(String response) {
        Log2.info("WANSOAPTask", "onResponse");
        this.owner.client.sendUpnpCommandResult(this.action, response, SystemClock.uptimeMillis());
        // Action names are matched ignoring case.
        if (this.action.equalsIgnoreCase("GetTotalBytesSent")) {
            this.owner.getClient().sendSocketBytesSentResult(this.owner.getClient().getBytesSent(), SystemClock.uptimeMillis());
        } else if (this.action.equalsIgnoreCase("GetTotalBytesReceived")) {
            this.owner.getClient().sendSocketBytesReceivedResult(this.owner.getClient().getBytesReceived(), SystemClock.uptimeMillis());
        }
        this.owner.performNextRequest();
    }
}
