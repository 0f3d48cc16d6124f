package com.garnolix.networkanalyzer;

/**
 * Result of the phone location confirmation dialog.
 */
class PhoneLocationResultCallback extends MainThreadCallback<Boolean> {
    final MainActivity activity;

    PhoneLocationResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean returning) {
        // true starts the analysis. false returns the intro slide to its ready state.
        if(returning) {
            activity.analysisIntroSlide.showLoading();
            activity.ensureUsername();
        }
        else {
            // The state is logged only on the declined path.
            activity.analytics.onUserStateChanged("screen-analysis-intro-resume");
            activity.analysisIntroSlide.showReady();

        }
    }
}
