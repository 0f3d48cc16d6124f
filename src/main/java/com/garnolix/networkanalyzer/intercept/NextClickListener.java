/*
 * Logs a tap on IntroFragment's next button and forwards it to nextCallback with a null result; if
 * no callback is set, the tap is only logged.
 */
package com.garnolix.networkanalyzer.intercept;

import android.util.Log;
import android.view.View;

class NextClickListener implements View.OnClickListener {

    final IntroFragment fragment;

    NextClickListener(IntroFragment parent) {

        fragment = parent;
    }

    @Override
    public void onClick(View v) {

        Log.v("Fragment01Intro", "Next Button Tapped");

        if (fragment.nextCallback != null) {

            fragment.nextCallback.onResult(null);
        }
    }
}
