/*
 * Scan tap handler for InterceptFragment; the synchronized check-and-set of navigating lets only
 * the first tap send SCAN to the listener and ignores later taps.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class ScanClickListener implements View.OnClickListener {

    final InterceptFragment home;

    ScanClickListener(InterceptFragment parent) {

        home = parent;
    }

    @Override
    public void onClick(View view) {

        synchronized (home) {

            if (home.navigating) {

                return;
            }

            home.navigating = true;

            home.listener.onResult(InterceptFragment.InterceptAction.SCAN);
        }
    }
}
