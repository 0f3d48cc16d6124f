package com.garnolix.networkanalyzer.helper;

import android.os.Handler;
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
        // Retries after half a second, with no limit, and keeps sendingState set while offline.
        new Handler().postDelayed(helper::sendUserState, 500);
    }
}
