/*
 * Advances the main activity's pager by one slide and then reports the screen resume.
 */
package com.garnolix.networkanalyzer;

class NextSlideCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    NextSlideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        activity.trackScreenResume();
    }

}
