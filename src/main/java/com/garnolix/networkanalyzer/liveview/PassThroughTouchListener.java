/*
 * Touch listener for the snapshot overlay that always returns false, so it never consumes an event
 * and leaves it to the overlay's normal touch handling.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

    final LiveViewActiveActivity activity;
    PassThroughTouchListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override public boolean onTouch(View v, MotionEvent event) { return false; }
}
