package com.garnolix.androidsdk;

import android.os.SystemClock;

/**
 * Reports health check progress every 500 ms as elapsed time divided by the expected duration.
 */
class ProgressUpdateRunnable implements Runnable {
    final GarnoLixCallback callback;
    final int durationMillis;
    final GarnoLixApiInternal api;
    final double startTime;

    ProgressUpdateRunnable(GarnoLixApiInternal garnoLixApiInternal, double startTime, GarnoLixCallback garnoLixCallback, int durationMillis) {
        this.api = garnoLixApiInternal;
        this.startTime = startTime;
        this.callback = garnoLixCallback;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        double elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Capped at 0.9999 so progress never reaches 1 before completion, for example 12000 of
        // 10000 ms gives 0.9999.
        this.callback.onResponse(Float.valueOf((float) Math.min(elapsed / this.durationMillis, 0.9999d)));
        // Posts the runnable stored in the api field, not this one, so progress continues only if
        // that field refers to this runnable.
        this.api.mainHandler.postDelayed(this.api.healthProgressRunnable, 500);
    }
}
