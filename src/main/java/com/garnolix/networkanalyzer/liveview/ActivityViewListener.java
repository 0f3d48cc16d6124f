/*
 * Reacts to live-view events from LiveViewHelper by changing the active activity's views.
 * Connection events swap which of the connecting, connected and room-joined wrappers is visible
 * and cancel the pending cannot-connect timeout. Photo events show or hide the photo overlay and
 * load the image. Camera and flash events restore buttons that their click listeners disabled. It
 * reads and writes the activity's package-private fields directly, and onDisconnected ends the
 * activity.
 */
package com.garnolix.networkanalyzer.liveview;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.helper.LiveViewHelper;

class ActivityViewListener implements LiveViewHelper.LiveViewListener {

    final LiveViewActiveActivity activity;
    ActivityViewListener(LiveViewActiveActivity activity) { this.activity = activity; }

    @Override
    public void onPhotoClosed() {
        activity.imageViewWrapper.setVisibility(View.GONE);
        activity.cancelWrapper.setEnabled(true);
    }

    @Override
    public void onPhotoOpened(String displayUri) {
        activity.imageViewWrapper.setVisibility(View.VISIBLE);
        // The previous bitmap is cleared first, so an old photo is not shown while the new one
        // downloads.
        activity.photoView.setImageBitmap(null);
        // Cancel stays disabled while a photo is open and is re-enabled in onPhotoClosed.
        activity.cancelWrapper.setEnabled(false);
        // PhotoLoadTask is an inner class of the activity, so it is created through the activity
        // instance; it downloads the URI in the background and sets the bitmap, or null on
        // failure.
        activity.new PhotoLoadTask(activity.photoView).execute(displayUri);
    }

    @Override
    public void onFlashChanged(boolean isOn) {
        // This is the only callback here that hops to the main looper itself; FlashButtonsRunnable
        // then swaps the flash buttons there.
        new Handler(activity.getMainLooper()).post(new FlashButtonsRunnable(this, isOn));
    }

    @Override
    public void onSnapshotTaken() {
        Animation shutter = AnimationUtils.loadAnimation(activity, R.anim.snapshot_taken_animation);
        // The overlay is made visible for the animation and hidden again by
        // SnapshotOverlayListener when the animation ends.
        shutter.setAnimationListener(new SnapshotOverlayListener(this));
        activity.snapshotOverlay.setVisibility(View.VISIBLE);
        activity.snapshotOverlay.startAnimation(shutter);
        Toast.makeText(activity, activity.labels.translateString("liveViewSnapshotTakenLabel", R.string.live_view_snapshot_taken_text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraSwitchFinished() {
        // On the back camera the selfie button is offered; on the front camera the rear-camera
        // button is offered.
        if (activity.controller.isBackCamera()) {
            activity.selfieButton.setVisibility(View.VISIBLE);
            activity.rearCameraButton.setVisibility(View.GONE);
        } else {
            activity.selfieButton.setVisibility(View.GONE);
            activity.rearCameraButton.setVisibility(View.VISIBLE);
        }

        // Both are re-enabled because SelfieClickListener and RearCameraClickListener disable the
        // tapped one when a switch starts.
        activity.selfieButton.setEnabled(true);
        activity.rearCameraButton.setEnabled(true);
    }

    @Override
    public void onRoomReady() {
        activity.connectingWrapper.setVisibility(View.GONE);
        activity.connectedWrapper.setVisibility(View.GONE);
        activity.roomJoinedWrapper.setVisibility(View.VISIBLE);
        // removeCallbacksAndMessages(null) drops everything queued on timeoutHandler, including
        // the 30-second cannot-connect runnable.
        activity.timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConnected() {
        // Reports the "initiated-live-view" user state before the views change.
        activity.analytics.onUserStateChanged("initiated-live-view");
        activity.connectingWrapper.setVisibility(View.GONE);
        activity.connectedWrapper.setVisibility(View.VISIBLE);
        activity.roomJoinedWrapper.setVisibility(View.GONE);
        activity.timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDisconnected() {
        activity.finish();
    }
}
