package com.garnolix.androidsdk;

import androidx.annotation.Keep;

@Keep
public interface GarnoLixAnalysisHandler {
    @Keep
    void onDataPersisted();

    /**
     * Reports the elapsed analysis time as a fraction of the expected analysis duration.
     *
     * @param progress elapsed time divided by the expected duration
     * @param seconds  elapsed seconds
     */
    @Keep
    void onAnalysisProgress(float progress, int seconds);

    @Keep
    void onAnalysisComplete();

    @Keep
    void onAnalysisStarted();

    /**
     * The boolean return is the implementer's answer to the missing-permission event. The no-op
     * handler always answers false.
     */
    @Keep
    boolean onMissingLocationPermission();

    @Keep
    boolean onLocationServicesDisabled();

    @Keep
    void onWarningBatterySaverOn();

    @Keep
    void onErrorInvalidApiKey();

    @Keep
    void onErrorNoInternetConnection();

    @Keep
    void onErrorNoWifi();

    @Keep
    void onErrorAnalysisAlreadyRunning();


    /**
     * No operation implementation of analysis handler.
     */
    class NoOpAnalysisHandler implements GarnoLixAnalysisHandler {

        @Override
        public void onAnalysisProgress(float progress, int seconds) {

        }

        @Override
        public void onAnalysisComplete() {

        }

        @Override
        public void onAnalysisStarted() {

        }

        @Override
        public boolean onMissingLocationPermission() {
            return false;
        }

        @Override
        public boolean onLocationServicesDisabled() {
            return false;
        }

        @Override
        public void onErrorInvalidApiKey() {

        }

        @Override
        public void onErrorNoInternetConnection() {

        }

        @Override
        public void onErrorNoWifi() {

        }

        @Override
        public void onErrorAnalysisAlreadyRunning() {

        }

        @Override
        public void onWarningBatterySaverOn() {

        }

        @Override
        public void onDataPersisted() {
            
        }
    }
}
