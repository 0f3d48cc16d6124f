/*
 * Jumps the main pager to the intercept slide without animation and opens the live view intro
 * screen. It marks settings as awaited and the application as no longer in the foreground.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;

import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

class OpenLiveViewRunnable implements Runnable {
    final MainActivity activity;

    OpenLiveViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = activity.indexOfSlide(activity.interceptSlide);

        // The intercept slide is not in the pager, so nothing opens.
        if(index < 0) {
            return;
        }
        activity.interceptSlide.onViewReady();
        activity.pager.setCurrentItem(index, false);

        Intent i = new Intent(activity, LiveViewIntroActivity.class);
        i.putExtra("remote-live-view", "start-live-view");
        // With CLEAR_TOP, an intro activity already on the stack is reused and the activities
        // above it are closed.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.awaitingSettings = true;
        activity.startActivity(i);
        ((MainApplication)activity.getApplication()).setInForeground(false);
    }
}
