/*
 * Wraps the Application and derives the app graph's objects from it. getContext returns the
 * application itself, so anything injected as Context is application-scoped rather than tied to an
 * activity. Each service getter calls getSystemService with one constant and casts the result, so
 * the constant and the cast type must stay paired or a ClassCastException follows.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return this.application;
    }

    Context getContext() {
        return application;
    }

    WifiManager getWifiManager() {
        return (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    }

    ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    ClipboardManager getClipboardManager() {
        return (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    InputMethodManager getInputMethodManager() {
        return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

}
