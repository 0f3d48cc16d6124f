/*
 * Places the pointer overlay over the shown photo on the UI thread, from a position given as
 * fractions of the image. While the pointer is GONE, it first measures the box of the fitted image
 * inside the view and stores it on the activity. Positions within one percent of an edge hide the
 * pointer as INVISIBLE. A later update inside the box shows it again.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class PointerUpdater implements Runnable {
    final ViewPhotoActivity activity;
    final float x, y;

    PointerUpdater(ViewPhotoActivity activity, float x, float y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {

        // GONE is the state set by onCreate and HidePointerRunnable, so the box is measured again
        // on the first update after each hide.
        if (activity.pointerView.getVisibility() == View.GONE) {
            activity.imageHeight = activity.photoView.getHeight();
            activity.imageWidth = activity.photoView.getWidth();
            activity.imageTop = activity.photoView.getTop();
            activity.imageLeft = activity.photoView.getLeft();
            float viewaspect = activity.imageHeight / activity.imageWidth;
            float drawableHeight = activity.photoView.getDrawable().getIntrinsicHeight();
            float drawableWidth = activity.photoView.getDrawable().getIntrinsicWidth();

            float viewheight = activity.imageHeight;
            float viewwidth = activity.imageWidth;

            // Example: a view 500 wide and 1000 high (aspect 2) with a photo 800 wide and 600 high
            // (ratio 0.75). Since 0.75 < 2, the shown height is 500/800*600 = 375, and the top
            // moves down by (1000-375)/2 = 312.5.
            if ((drawableHeight / drawableWidth) < viewaspect) {
                // the h/w of the image is smaller than the h/w of the view,
                // so it is constrained by the width of the view

                float imageheight = (viewwidth / drawableWidth) * drawableHeight;
                activity.imageTop += ((viewheight - imageheight) / 2);
                activity.imageHeight = imageheight;
            } else {
                // the h/w ratio of the image is bigger than the h/w of the view
                // so the image is constrained by the height of the view
                float imagewidth = (viewheight / drawableHeight) * drawableWidth;
                activity.imageLeft += ((viewwidth - imagewidth) / 2);
                activity.imageWidth = imagewidth;

            }

            activity.pointerView.setVisibility(View.VISIBLE);
            activity.pointerView.bringToFront();
        } else if (activity.pointerView.getVisibility() == View.INVISIBLE) {
            // Each pair of tests reduces to a fraction between 0 and 1, so the pointer reappears
            // only on the image.
            if (activity.pointerX * activity.imageWidth + activity.imageLeft >= activity.imageLeft &&
                    activity.pointerX * activity.imageWidth + activity.imageLeft <= activity.imageWidth + activity.imageLeft &&
                    activity.pointerY * activity.imageHeight + activity.imageTop >= activity.imageTop &&
                    activity.pointerY * activity.imageHeight + activity.imageTop <= activity.imageHeight + activity.imageTop) {
                activity.pointerView.setVisibility(View.VISIBLE);
                activity.pointerView.bringToFront();
            }
        }

        // Converts the fraction to a pixel position, less a fifth of the pointer size (integer
        // division). Example: 0.5 * 500 + 0 - 100/5 = 230. From here pointerX holds pixels until
        // movePointer writes a fraction again.
        activity.pointerX = activity.pointerX * activity.imageWidth + activity.imageLeft - activity.pointerView.getWidth() / 5;
        activity.pointerY = activity.pointerY * activity.imageHeight + activity.imageTop - activity.pointerView.getHeight() / 5;


        // Checks the fractions captured at construction, not the fields just overwritten; for
        // example, x = 0.005 hides the pointer but it still moves.
        if (x < 0.01 || x > 0.99 || y < 0.01 || y > 0.99) {
            activity.pointerView.setVisibility(View.INVISIBLE);
        }

        activity.pointerView.setX(activity.pointerX);
        activity.pointerView.setY(activity.pointerY);

    }
}
