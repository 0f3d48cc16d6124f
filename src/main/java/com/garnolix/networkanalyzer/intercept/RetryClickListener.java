/*
 * Retry button handler for SelfHelpFragment: it clears showingError, so the next onPageFinished
 * schedules ready checks again, and reloads currentUrl.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final SelfHelpFragment fragment;

    RetryClickListener(SelfHelpFragment parent) {

        fragment = parent;
    }

    @Override
    public void onClick(View view) {

        fragment.showingError = false;

        fragment.loadPage(fragment.currentUrl);
    }
}
