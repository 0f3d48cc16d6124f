/*
 * Places the shared-pointer image on the UI thread from fractional coordinates, mapping them onto
 * the area where the photo or video is drawn. The mapping bounds are kept in the activity's video*
 * fields and recomputed only while the pointer is GONE. A hidePointer call is therefore what makes
 * a later update pick up a new layout.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

class PointerUpdateRunnable implements Runnable {
    final LiveViewActiveActivity activity;
    final float fractionX;
    final float fractionY;

    PointerUpdateRunnable(LiveViewActiveActivity activity, float x, float y) {
        this.activity = activity;
        fractionX = x;
        fractionY = y;
    }

    @Override
    public void run() {
        // First update after hiding: work out the drawn area, using the photo's letterboxed area
        // when the photo overlay is shown.
        if (activity.pointer.getVisibility() == View.GONE) {
            boolean fitted = false;
            if (activity.imageViewWrapper.getVisibility() == View.VISIBLE) {
                activity.videoHeight = activity.photoView.getHeight();
                activity.videoWidth = activity.photoView.getWidth();
                activity.videoTop = activity.photoView.getTop();
                activity.videoLeft = activity.photoView.getLeft();

                float imageHeight = activity.photoView.getDrawable().getIntrinsicHeight();
                float imageWidth = activity.photoView.getDrawable().getIntrinsicWidth();

                float containerHeight = activity.videoHeight;
                float containerWidth = activity.videoWidth;

                // These give the photo's size when scaled to the container's width or height; a
                // 2000x1000 image in a 1000x800 view gives virtualHeight 500 and virtualWidth
                // 1600.
                float virtualHeight = containerWidth / imageWidth * imageHeight;
                float virtualWidth = containerHeight / imageHeight * imageWidth;

                // With those numbers 500 < 800, so the top moves down by (800-500)/2 = 150 and the
                // height becomes 500; if neither virtual size is smaller, the video view bounds
                // are used below.
                if (virtualHeight < containerHeight) {
                    activity.videoTop = activity.videoTop + ((containerHeight - virtualHeight) / 2.0f);
                    activity.videoHeight = virtualHeight;
                    fitted = true;
                } else if (virtualWidth < containerWidth) {
                    activity.videoLeft = activity.videoLeft + ((containerWidth - virtualWidth) / 2.0f);
                    activity.videoWidth = virtualWidth;
                    fitted = true;
                }
            }

            // Unless the photo is letterboxed inside its view, the video view bounds are used
            if (!fitted) {
                activity.videoHeight = activity.videoView.getHeight();
                activity.videoWidth = activity.videoView.getWidth();
                activity.videoTop = activity.videoView.getTop();
                activity.videoLeft = activity.videoView.getLeft();
            }

            activity.pointer.setVisibility(View.VISIBLE);
            activity.pointer.bringToFront();
        } else if (activity.pointer.getVisibility() == View.INVISIBLE && activity.pointerX * activity.videoWidth + activity.videoLeft >= activity.videoLeft && activity.pointerX * activity.videoWidth + activity.videoLeft <= activity.videoLeft + activity.videoWidth && activity.pointerY * activity.videoHeight + activity.videoTop >= activity.videoTop && activity.pointerY * activity.videoHeight + activity.videoTop <= activity.videoTop + activity.videoHeight) {
            activity.pointer.setVisibility(View.VISIBLE);
            activity.pointer.bringToFront();
        }

        // Converts a fraction to a pixel position, shifted up and left by a fifth of the pointer's
        // size using integer division; 0.5 of width 1000 at left 0 with a 48-pixel pointer gives
        // 500 - 9 = 491.
        activity.pointerX = activity.pointerX * activity.videoWidth + activity.videoLeft - (activity.pointer.getWidth() / 5);
        activity.pointerY = activity.pointerY * activity.videoHeight + activity.videoTop - (activity.pointer.getHeight() / 5);

        // Positions within 1% of any edge hide the pointer as INVISIBLE rather than GONE, so the
        // stored bounds are kept; the pointer is still moved below.
        if (fractionX < 0.01 || fractionX > 0.99 || fractionY < 0.01 || fractionY > 0.99) {
            activity.pointer.setVisibility(View.INVISIBLE);
        }

        /* Move the pointer image to coordinates. */
        activity.pointer.setX(activity.pointerX);
        activity.pointer.setY(activity.pointerY);
    }
}
