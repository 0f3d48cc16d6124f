/*
 * Callback given to IntroFragment's details dialog; it clears detailsShown and re-attaches the
 * details click listener that DetailsClickListener removed.
 */
package com.garnolix.networkanalyzer.intercept;

import com.garnolix.networkanalyzer.MainThreadCallback;

class DetailsEnableCallback extends MainThreadCallback<Void> {

    final IntroFragment fragment;

    DetailsEnableCallback(IntroFragment parent) {

        fragment = parent;
    }

    @Override
    public void onResult(Void result) {

        fragment.detailsShown = false;

        fragment.detailsText.setOnClickListener(fragment.detailsClickListener);
    }
}
