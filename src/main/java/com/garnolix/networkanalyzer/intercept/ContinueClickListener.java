/*
 * Reports a tap on NoUsernameFragment's button through its nextCallback with a null result; there
 * is no null check, so setNextCallback must run first.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final NoUsernameFragment fragment;

    ContinueClickListener(NoUsernameFragment parent) {

        fragment = parent;
    }

    @Override
    public void onClick(View view) {

        fragment.nextCallback.onResult(null);
    }
}
