/*
 * Finishes the active activity when the cancel area is tapped; the activity's onDestroy then
 * disconnects the helper.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final LiveViewActiveActivity activity;
    FinishClickListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override public void onClick(View v) { activity.finish(); }
}
