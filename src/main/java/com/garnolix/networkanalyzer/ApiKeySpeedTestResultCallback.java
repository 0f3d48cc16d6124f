package com.garnolix.networkanalyzer;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * Passes speed test results to the speed test slide after an API key is set.
 */
class ApiKeySpeedTestResultCallback extends GarnoLixCallback<Pair<Double, Double>> {
    final ApiKeyFoundCallback parentCallback;

    ApiKeySpeedTestResultCallback(ApiKeyFoundCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onResponse(Pair<Double, Double> result) {
        // The pair reaches the slide unchanged; its two values are not read here.
        parentCallback.mainActivity.speedtestSlide.setResults(result);
    }
}
