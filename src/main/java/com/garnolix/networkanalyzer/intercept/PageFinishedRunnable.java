/*
 * Runs 600 ms after SelfHelpWebViewClient sees a finished page: it starts readiness polling after
 * 100 ms and arms the fragment's timeout.
 */
package com.garnolix.networkanalyzer.intercept;

class PageFinishedRunnable implements Runnable {

    final SelfHelpWebViewClient client;

    PageFinishedRunnable(SelfHelpWebViewClient parent) {

        client = parent;
    }

    @Override
    public void run() {

        client.fragment.readyHandler.postDelayed(client.fragment.readyCheckRunnable, 100);

        // Ensure any error will show up in maximum 15 seconds
        client.fragment.timeoutHandler.postDelayed(client.fragment.timeoutRunnable, 15000);
    }
}
