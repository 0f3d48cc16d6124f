package com.garnolix.networkanalyzer.intercept;

import android.view.View;

/**
 * Click handler for the live view button; it reports LIVE_VIEW once per navigation through the
 * fragment's listener.
 */
class LiveViewClickListener implements View.OnClickListener {

    final InterceptFragment fragment;

    LiveViewClickListener(InterceptFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        // prevent double-fire
        if(fragment.navigating) {

            return;

        }

        // Set before calling out so a second tap arrives to a raised flag; hideLoading clears it
        // again.
        fragment.navigating = true;

        // route to live view
        fragment.listener.onResult(InterceptFragment.InterceptAction.LIVE_VIEW);

    }
}
