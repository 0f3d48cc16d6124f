/*
 * Shows self-help web content in a WebView and switches among the loading, error and page views.
 * loadPage hides the page and error views and arms a 15-second timeout. After a finished load,
 * SelfHelpWebViewClient schedules ReadyCheckRunnable, which polls every 100 ms until the page
 * holds exactly one startPage element, and then showWebView cancels both handlers. Load errors or
 * the timeout call showError.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

@FragmentLayout(id = R.layout.fragment_07_selfhelp)
public class SelfHelpFragment extends ScreenFragment {

    @ViewId(id = R.id.web_view)
    public WebView webView;

    @ViewId(id = R.id.self_help_start_over_button)
    public AppCompatButton startOverButton;

    @ViewId(id = R.id.error_view)
    public View errorView;

    @ViewId(id = R.id.retry_button)
    public Button retryButton;

    @ViewId(id = R.id.loading_view)
    public View loadingView;

    public SelfHelpFragment(){
        super();
    }

    /**
     * Set by SelfHelpWebViewClient when currentUrl itself fails and cleared by RetryClickListener;
     * while it is true, onPageFinished schedules no ready checks.
     */
    public Boolean showingError = false;

    View.OnClickListener startOverClickListener = new SelfHelpStartOverClickListener(this);

    View.OnClickListener retryClickListener = new RetryClickListener(this);

    WebViewClient webViewClient = new SelfHelpWebViewClient(this);

    Handler timeoutHandler = new Handler();
    Runnable timeoutRunnable = new TimeoutRunnable(this);

    /**
     * Carries the 100 ms ready polls; showWebView and TimeoutRunnable clear it with
     * removeCallbacksAndMessages(null).
     */
    final Handler readyHandler = new Handler();

    Runnable readyCheckRunnable = new ReadyCheckRunnable(this);

    WebChromeClient chromeClient = new SelfHelpChromeClient(this);

    String currentUrl;

    MainThreadCallback<Void> resultCallback;

    final void showError() {

        timeoutHandler.removeCallbacksAndMessages(null);

        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Clears both the timeout and the ready poll, so nothing pending later swaps the page for the
     * loading or error view.
     */
    final void showWebView() {

        timeoutHandler.removeCallbacksAndMessages(null);
        readyHandler.removeCallbacksAndMessages(null);

        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void setResultCallback(MainThreadCallback<Void> callback) {

        resultCallback = callback;
    }

    @Override
    public void onViewReady() {

        super.onViewReady();

        if (webView != null) {

            // Remote debugging of all the app's WebViews, in debuggable builds only.
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);

            webView.setBackgroundColor(Color.TRANSPARENT);
            // JavaScript is needed for the startPage probe and the backPress call, and multiple
            // windows for SelfHelpChromeClient.onCreateWindow.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(true);

            startOverButton.setOnClickListener(startOverClickListener);
            retryButton.setOnClickListener(retryClickListener);
        }
    }

    public void loadPage(String url) {

        currentUrl = url;

        // The theme is appended with '&', so url is expected to carry a query already, e.g.
        // "p?a=1" with theme "dark" loads "p?a=1&appTheme=dark"; currentUrl keeps the form without
        // the theme for the error prefix match.
        webView.loadUrl(url+"&appTheme="+getString(R.string.self_help_theme));
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        timeoutHandler.postDelayed(timeoutRunnable, 15000);
    }

    public void goBack() {

        // Runs window.backPress in the loaded page, which must define that function.
        webView.loadUrl("javascript:window.backPress();");
    }

    GarnoLixHelper model;

    AppConfig appConfig;

    Context appContext;
}
