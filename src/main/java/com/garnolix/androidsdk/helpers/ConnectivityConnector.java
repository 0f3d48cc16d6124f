/*
 * Opens Volley's HTTP connections over a connected Wi-Fi network when one exists. createConnection
 * asks findWifiNetwork for the first such network and opens the URL through it; below Lollipop, or
 * when that attempt throws, it opens the URL the default way.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectivityConnector extends HurlStack {
  private Context context;
  private ConnectivityManager connectivityManager;

  public ConnectivityConnector(Context context) {
    this.context = context;
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Returns the first Wi-Fi network, in getAllNetworks order, that is connected or connecting;
   * returns null when none matches or the API level is below Lollipop.
   */
  private Network findWifiNetwork() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      for (android.net.Network network : connectivityManager.getAllNetworks()) {
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
        NetworkInfo info = connectivityManager.getNetworkInfo(network);
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          if (info.isConnectedOrConnecting()) {
            return network;
          }
        }
      }
    }

    return null;
  }


  @Override
  public HttpURLConnection createConnection(URL url) throws IOException {
    HttpURLConnection conn = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        Network wifiNet = findWifiNetwork();
        // With no Wi-Fi network, wifiNet is null and this call throws; the catch absorbs that like
        // any other failure and leaves conn null.
        conn = (HttpURLConnection) wifiNet.openConnection(url);
      } catch (Exception ex) {
      }
    }

    if (conn == null) {
      conn = (HttpURLConnection) url.openConnection();
    }

    // Applies the process-wide redirect setting to this connection.
    conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
    return conn;
  }
}
