package com.garnolix.networkanalyzer.intercept;

import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * Handles the JavaScript result from ReadyCheckRunnable: the count of elements with id startPage.
 */
class ReadyStateCallback implements ValueCallback<String> {

    final ReadyCheckRunnable parent;

    ReadyStateCallback(ReadyCheckRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void onReceiveValue(String value) {

        Log.i("GKGK", String.valueOf(value));
        // Exactly 1 means ready; 0, more than one, or no number at all (such as "null" while the
        // page is navigating) keeps polling.
        if("1".equals(value))
            parent.fragment.showWebView();
        else{
            // While not ready, keep the loading view shown and the web view and error view hidden.
            parent.fragment.webView.setVisibility(View.GONE);
            parent.fragment.errorView.setVisibility(View.GONE);
            parent.fragment.loadingView.setVisibility(View.VISIBLE);

            // Polls again every 100 ms; only showWebView or TimeoutRunnable stops the loop.
            parent.fragment.readyHandler.postDelayed(parent.fragment.readyCheckRunnable, 100);
        }

    }
}
