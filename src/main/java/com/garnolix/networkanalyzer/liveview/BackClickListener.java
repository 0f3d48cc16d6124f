/*
 * Closes the open photo through the helper when the photo view's back button is tapped, the same
 * as a back press while a photo shows.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;
    BackClickListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) { activity.controller.closePhoto(); }
}
