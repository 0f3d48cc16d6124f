package com.garnolix.networkanalyzer.helper;

import android.util.Log;

class UserStateErrorListener implements c.a.b.r.a_2 {
    final GarnoLixHelper helper;

    UserStateErrorListener(GarnoLixHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(c.a.b.w error) {
        Log.e("GarnoLixHelper","Internet Error");
        // Retries at once with no limit or delay, and keeps sendingState set while offline.
        helper.sendUserState();
    }
}
