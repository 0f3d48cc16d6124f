/*
 * Resets the main flow: it reapplies the username, refreshes each named slide and zeroes analysis
 * progress. It then moves the pager to the first slide that is the intercept or analysis intro
 * slide.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;

import com.garnolix.networkanalyzer.intercept.AnnotatedFragment;

import java.util.List;

class StartOverCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    StartOverCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        Log.e("MainActivity", "mStartOverCallback");

        activity.setUsername(activity.username);
        // Each refresh has its own empty catch, so a failing slide does not stop the others.
        try {
            activity.interceptSlide.onViewReady();
        } catch (Exception e) {

        }
        try {
            activity.analysisIntroSlide.onViewReady();
        } catch (Exception e) {

        }
        try {
            activity.analysisSlide.onViewReady();
        } catch (Exception e) {

        }
        try {
            activity.finishedSlide.onViewReady();
        } catch (Exception e) {

        }

        try {
            activity.speedtestSlide.onViewReady();
        } catch (Exception e) {

        }

        try {
            activity.selfHelpSlide.onViewReady();
        } catch (Exception e) {

        }



        List slides = activity.getSlides();

        activity.analysisSlide.updateProgress(0f);



        // Each slide is refreshed before the check, so the target slide is refreshed too but later
        // ones are not. If neither slide is present, the pager stays put.
        for (int i=0; i<slides.size(); i++) {
            try {
                ((AnnotatedFragment) slides.get(i)).onViewReady();
            } catch (Exception e) {

            }
            if(slides.get(i) == activity.interceptSlide || slides.get(i) == activity.analysisIntroSlide) {
                activity.pager.setCurrentItem(i);
                activity.trackScreenResume();
                break;
            }
        }
    }
}
