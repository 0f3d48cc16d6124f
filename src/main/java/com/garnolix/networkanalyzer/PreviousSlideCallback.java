/*
 * Moves the main pager back one slide and reports the "screen-speedtest-resume" state directly,
 * rather than calling trackScreenResume.
 */
package com.garnolix.networkanalyzer;

class PreviousSlideCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    PreviousSlideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
        activity.analytics.onUserStateChanged("screen-speedtest-resume");
    }
}
