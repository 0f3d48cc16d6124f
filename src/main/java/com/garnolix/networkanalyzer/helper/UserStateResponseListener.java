/*
 * Handles the reply to the user-state POST and continues the send chain: if the state changed
 * while the request ran, it records and sends the newer state; otherwise it clears sendingState
 * and the chain stops.
 */
package com.garnolix.networkanalyzer.helper;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UserStateResponseListener implements Response.Listener<String> {
    final GarnoLixHelper helper;

    UserStateResponseListener(GarnoLixHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(String response) {
        Log.e("GarnoLixHelper",response);
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(response);
        } catch (JSONException e) {
            Log.e("GarnoLixHelper","JSON Error");
        }
        // A body that fails to parse or lacks success "true" is logged as an API error but
        // otherwise follows the same path as success, so the failed state is not resent unless a
        // newer one has replaced it.
        if (jobj == null || !jobj.optString("success").equals("true")) {
            Log.e("GarnoLixHelper","API Error");
            // pendingState is non-null here because sendUserState only sends when it is set; a
            // newer state makes the two differ, so it is sent next.
            if (!helper.pendingState.equals(helper.sentState)) {
                helper.sentState = helper.pendingState;
                helper.sendUserState();
            } else {
                helper.sendingState = false;
            }
        }
        else {
            Log.e("GarnoLixHelper","Success");
            if (!helper.pendingState.equals(helper.sentState)) {
                helper.sentState = helper.pendingState;
                helper.sendUserState();
            } else {
                helper.sendingState = false;
            }
        }
    }
}
