/*
 * Passes the speed test's pair of doubles unchanged to the main activity's speed-test slide when
 * the response arrives.
 */
package com.garnolix.networkanalyzer;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

class SpeedTestResultCallback extends GarnoLixCallback<Pair<Double, Double>> {
    final MainActivity activity;

    SpeedTestResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Pair<Double, Double> response) {
        activity.speedtestSlide.setResults(response);
    }
}
