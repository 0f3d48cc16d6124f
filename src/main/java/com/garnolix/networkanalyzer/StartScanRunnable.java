/*
 * Starts the analysis at the analysis intro slide, without animation and with the screen kept on.
 * It acts only when that slide is in the pager and the application reports a connected remote
 * control; otherwise it does nothing.
 */
package com.garnolix.networkanalyzer;

import android.view.WindowManager;

class StartScanRunnable implements Runnable {
    final MainActivity activity;

    StartScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = activity.indexOfSlide(activity.analysisIntroSlide);

        if(index >= 0) {
            if (((MainApplication) activity.getApplication()).remoteControlConnected) {
                // The back button shows only when the intercept slide is also in the slide list.
                activity.analysisIntroSlide.setShowBackButton(activity.getSlides().indexOf(activity.interceptSlide) > -1);
                activity.analysisIntroSlide.onViewReady();
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.pager.setCurrentItem(index, false);
                activity.startAnalysis();


            }
        }
    }
}
