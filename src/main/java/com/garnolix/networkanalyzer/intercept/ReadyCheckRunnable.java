/*
 * One readiness probe: it counts elements with id startPage in the WebView's page and passes the
 * result string to ReadyStateCallback, which decides whether to poll again.
 */
package com.garnolix.networkanalyzer.intercept;

class ReadyCheckRunnable implements Runnable {

    final SelfHelpFragment fragment;

    ReadyCheckRunnable(SelfHelpFragment parent) {

        fragment = parent;
    }

    @Override
    public void run() {

        fragment.webView.evaluateJavascript("document.querySelectorAll('#startPage').length", new ReadyStateCallback(this));
    }
}
