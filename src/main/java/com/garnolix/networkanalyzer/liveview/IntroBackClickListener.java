/*
 * Finishes the intro activity when its back button is tapped; no permission check or analytics
 * call is made.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class IntroBackClickListener implements View.OnClickListener {
    final LiveViewIntroActivity activity;
    IntroBackClickListener(LiveViewIntroActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) { activity.finish(); }
}
