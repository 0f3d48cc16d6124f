/*
 * Send-photo tap handler for InterceptFragment: the first tap sets the shared navigating flag and
 * sends SEND_PHOTO to the listener; taps after that return at once.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class SendPhotoClickListener implements View.OnClickListener {

    final InterceptFragment home;

    SendPhotoClickListener(InterceptFragment parent) {

        home = parent;
    }

    @Override
    public void onClick(View view) {

        if (home.navigating) {

            return;
        }

        home.navigating = true;

        home.listener.onResult(InterceptFragment.InterceptAction.SEND_PHOTO);
    }
}
