package com.garnolix.networkanalyzer.custom;

import java.util.TimerTask;

/**
 * Timer callback that moves the rotating text view to its next item.
 */
class RefreshTask extends TimerTask {

    final RotatingTextView view;

    RefreshTask(RotatingTextView view) {

        this.view = view;

    }

    @Override
    public void run() {

        view.showNext();

    }

};
