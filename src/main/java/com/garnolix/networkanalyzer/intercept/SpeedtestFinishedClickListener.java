/*
 * Click handler that first calls the fragment's finishedCallback with null and then reports the
 * state screen-finished-resume to the model. finishedCallback must be set before the click.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class SpeedtestFinishedClickListener implements View.OnClickListener{
    final SpeedtestFragment fragment;
    SpeedtestFinishedClickListener(SpeedtestFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.finishedCallback.onResult(null);
        fragment.model.onUserStateChanged("screen-finished-resume");
    }
}
