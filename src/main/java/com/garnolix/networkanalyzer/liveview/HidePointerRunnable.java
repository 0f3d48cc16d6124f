/*
 * Sets the pointer to GONE on the UI thread; unlike INVISIBLE, GONE makes the next
 * PointerUpdateRunnable recompute its target bounds.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class HidePointerRunnable implements Runnable {
    final LiveViewActiveActivity activity;
    HidePointerRunnable(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.pointer.setVisibility(View.GONE);
    }
}
