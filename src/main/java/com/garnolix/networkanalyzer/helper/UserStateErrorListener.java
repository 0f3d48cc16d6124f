package com.garnolix.networkanalyzer.helper;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserStateErrorListener implements Response.ErrorListener {
    final GarnoLixHelper helper;

    UserStateErrorListener(GarnoLixHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("GarnoLixHelper","Internet Error");
        // Retries at once with no limit or delay, and keeps sendingState set while offline.
        helper.sendUserState();
    }
}
