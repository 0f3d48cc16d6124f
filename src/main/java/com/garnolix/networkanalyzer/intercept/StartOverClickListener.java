/*
 * Click handler that calls the FinishedFragment's startOverCallback with null, so that callback
 * must be set before the button is pressed.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class StartOverClickListener implements View.OnClickListener{
    final FinishedFragment fragment;
    StartOverClickListener(FinishedFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.startOverCallback.onResult(null);
    }
}
