/*
 * Animation listener for the snapshot shutter. When the animation ends it hides the overlay that
 * onSnapshotTaken made visible, so the overlay shows only during the animation; start and repeat
 * need no action.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;
import android.view.animation.Animation;

class SnapshotOverlayListener implements Animation.AnimationListener {
    final ActivityViewListener listener;
    SnapshotOverlayListener(ActivityViewListener listener) { this.listener = listener; }

    @Override public void onAnimationEnd(Animation animation) { listener.activity.snapshotOverlay.setVisibility(View.GONE); }
    @Override public void onAnimationRepeat(Animation animation) { }
    @Override public void onAnimationStart(Animation animation) { }
}
