/*
 * Hands the speed-test result pair to the speed-test slide of the main activity held by the owning
 * startup callback.
 */
package com.garnolix.networkanalyzer;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

class StartupSpeedTestResultCallback extends GarnoLixCallback<Pair<Double, Double>> {
    final MainStartupCallback owner;

    StartupSpeedTestResultCallback(MainStartupCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Pair<Double, Double> response) {
        owner.mainActivity.speedtestSlide.setResults(response);
    }
}
