/*
 * Holds the single activity a component is built for and derives per-activity objects from it,
 * such as the FirebaseAnalytics obtained through getInstance for that activity.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return activity;
    }

    FirebaseAnalytics provideAnalytics(Activity activity) {
        return FirebaseAnalytics.getInstance(activity);
    }

}
