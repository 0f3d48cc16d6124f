/*
 * Stores a generated username and writes it into the titles of three slides. A null result
 * schedules UsernameRetryRunnable after 500 ms on the looper of the thread that delivered it.
 */
package com.garnolix.networkanalyzer;

import android.os.Handler;

class UserNameRetryCallback extends MainThreadCallback<String> {
    final MainActivity activity;

    UserNameRetryCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {

        if (result != null) {
            activity.settingsStore.setUsername(result);
            activity.username = result;

            activity.speedtestSlide.setTitle(activity.username);
            activity.selfHelpSlide.setTitle(activity.username);
            activity.finishedSlide.setTitle(activity.username);

        } else {
            new Handler().postDelayed(new UsernameRetryRunnable(this), 500);
        }
    }

}
