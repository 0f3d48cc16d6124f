/*
 * Click handler that calls the FinishedFragment's speedtestCallback with null, so that callback
 * must be set before the link is clicked.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class SpeedtestClickListener implements View.OnClickListener{
    final FinishedFragment fragment;
    SpeedtestClickListener(FinishedFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.speedtestCallback.onResult(null);
    }
}
