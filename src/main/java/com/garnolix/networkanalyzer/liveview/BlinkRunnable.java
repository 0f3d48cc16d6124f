/*
 * Toggles the live dot between alpha 0 and 255, then reposts the activity's blinkRunnable after
 * 500 ms, giving a one-second blink until onDestroy removes it.
 */
package com.garnolix.networkanalyzer.liveview;

class BlinkRunnable implements Runnable {
    final LiveViewActiveActivity activity;

    BlinkRunnable(LiveViewActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.liveDot.setImageAlpha(activity.liveDot.getImageAlpha() == 0 ? 255 : 0);
        activity.blinkHandler.postDelayed(activity.blinkRunnable, 500);
    }
}
