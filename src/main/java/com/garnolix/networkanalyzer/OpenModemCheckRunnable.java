/*
 * Refreshes the intercept slide and opens the modem check screen, marking settings as awaited and
 * the application as backgrounded. Nothing happens when the intercept slide is not in the pager.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;

class OpenModemCheckRunnable implements Runnable {
    final MainActivity activity;

    OpenModemCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = activity.indexOfSlide(activity.interceptSlide);

        if(index < 0) {
            return;
        }
        // Unlike the live view runnable, the pager stays on its current slide.
        activity.interceptSlide.onViewReady();

        activity.awaitingSettings = true;
        Intent i = new Intent(activity, ModemCheckActivity.class);
        activity.startActivity(i);
        ((MainApplication)activity.getApplication()).setInForeground(false);
    }
}
