/*
 * Modem-check tap handler for InterceptFragment: while holding the fragment's lock it checks and
 * sets the shared navigating flag, so only the first tap sends MODEM_CHECK to the listener and
 * later taps are ignored.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class ModemCheckClickListener implements View.OnClickListener {

    final InterceptFragment home;

    ModemCheckClickListener(InterceptFragment parent) {

        home = parent;
    }

    @Override
    public void onClick(View view) {

        synchronized (home) {

            if (home.navigating) {

                return;
            }

            home.navigating = true;

            home.listener.onResult(InterceptFragment.InterceptAction.MODEM_CHECK);
        }
    }
}
