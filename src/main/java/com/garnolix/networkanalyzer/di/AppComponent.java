/*
 * Exposes the application-wide graph: injectMainApplication fills MainApplication's fields, and
 * the getters hand out the context and four system services. BaseActivity passes this component
 * into the network component builder.
 */
package com.garnolix.networkanalyzer.di;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.MainApplication;

/**
 * Interface used to define the application component
 */
public interface AppComponent {
    void injectMainApplication(MainApplication mainApplication);

    Context context();
    WifiManager getWifiManager();
    ConnectivityManager getConnectivityManager();
    ClipboardManager getClipboardManager();
    InputMethodManager getInputMethodManager();
}
