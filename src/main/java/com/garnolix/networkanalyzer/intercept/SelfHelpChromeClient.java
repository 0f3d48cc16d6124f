/*
 * Chrome client for the self-help WebView that handles new-window requests from the page:
 * onCreateWindow builds a fresh WebView whose ExternalLinkWebViewClient passes its URL to an
 * external app, and returns true to accept the window.
 */
package com.garnolix.networkanalyzer.intercept;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SelfHelpChromeClient extends WebChromeClient {

    final SelfHelpFragment fragment;

    SelfHelpChromeClient(SelfHelpFragment parent) {

        fragment = parent;
    }

    @Override
    public boolean onCreateWindow(WebView web, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        WebView newWebView = new WebView(web.getContext());

        newWebView.setWebViewClient(new ExternalLinkWebViewClient(this));

        // The transport in resultMsg.obj must hold the new WebView before sendToTarget completes
        // the request.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();


        return true;
    }


    @Override
    public void onProgressChanged(WebView view, int progress) {

    }

}
