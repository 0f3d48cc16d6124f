/*
 * WebViewClient for the pop-up WebViews made by SelfHelpChromeClient: a URL passed to
 * shouldOverrideUrlLoading is sent to an ACTION_VIEW intent started from the self-help fragment,
 * and returning true keeps the pop-up from loading it.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkWebViewClient extends WebViewClient {

    final SelfHelpChromeClient chromeClient;

    ExternalLinkWebViewClient(SelfHelpChromeClient parent) {

        chromeClient = parent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        chromeClient.fragment.startActivity(intent);

        return true;
    }
}
