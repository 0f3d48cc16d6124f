/*
 * Hides the pointer overlay with GONE, which makes the next PointerUpdater run measure the image
 * box again.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class HidePointerRunnable implements Runnable {
    final ViewPhotoActivity activity;

    HidePointerRunnable(ViewPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pointerView.setVisibility(View.GONE);
    }
}
