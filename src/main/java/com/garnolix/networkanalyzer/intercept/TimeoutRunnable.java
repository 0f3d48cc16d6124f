/*
 * Posted with a 15-second delay by loadPage and PageFinishedRunnable; it stops ready polling and
 * shows the error view.
 */
package com.garnolix.networkanalyzer.intercept;

class TimeoutRunnable implements Runnable {

    final SelfHelpFragment fragment;

    TimeoutRunnable(SelfHelpFragment parent) {

        fragment = parent;
    }

    @Override
    public void run() {

        fragment.readyHandler.removeCallbacksAndMessages(null);
        fragment.showError();
    }
}
