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

            activity.speedtestSlide.setUsername(activity.username);
            activity.selfHelpSlide.setUsername(activity.username);
            activity.finishedSlide.setUsername(activity.username);

        } else {
            new Handler().postDelayed(new UsernameSavedRunnable(this), 500);
        }
    }

}
