/*
 * Tracks page loads of the self-help WebView. A finished page with no prior error schedules
 * PageFinishedRunnable 600 ms later to start readiness polling, and failures route to the
 * fragment's showError. onReceivedError counts a failure only when the failing URL starts with
 * currentUrl, and it also sets showingError, so later finished pages start no polling.
 */
package com.garnolix.networkanalyzer.intercept;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SelfHelpWebViewClient extends WebViewClient {

    final SelfHelpFragment fragment;

    SelfHelpWebViewClient(SelfHelpFragment parent) {

        fragment = parent;
    }


    @Override
    public void onPageFinished (WebView view, String url) {


        if(!fragment.showingError) {
            // new Handler() binds to the current thread's looper, which for WebViewClient
            // callbacks is the WebView's thread.
            new Handler().postDelayed(new PageFinishedRunnable(this), 600);
            Log.e("GKGK", "onPageFinished");
        }

    }

    @Override
    public void onPageCommitVisible(WebView view, String url){

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Log.e("GKGK", "onReceivedHttpError");
        // Only an HTTP error of the page itself shows the error view, not one of its subresources;
        // showingError is not set here.
        if (request.isForMainFrame())
            fragment.showError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.e("GKGK", "onReceivedSslError");

        // Shows the error view for any SSL error, main frame or not, and leaves showingError
        // unchanged.
        fragment.showError();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Prefix match: with currentUrl "p?a=1", a failing "p?a=1&appTheme=dark" matches because
        // loadPage appended the theme, while a resource URL elsewhere does not.
        boolean urlMatches = failingUrl.indexOf(fragment.currentUrl) == 0;

        Log.e("GKGK", "onReceivedError");

        if (urlMatches) {
            fragment.showingError = true;
            fragment.showError();
        }


    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        Uri resourceUri = request.getUrl();
        String url = resourceUri.toString();
        boolean urlMatches = url.indexOf(fragment.currentUrl) == 0;

        Log.e("GKGK", "onReceivedError");

        if (urlMatches) {
            fragment.showingError = true;
            fragment.showError();
        }
    }

}
