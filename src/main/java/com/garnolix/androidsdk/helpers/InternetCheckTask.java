package com.garnolix.androidsdk.helpers;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Tells whether the internet can be reached: a TCP connection to the vendor API's host (the
 * garnolix.api setting, else the SDK's own API URL) has to open within the timeout. Subclasses act
 * on the answer in onPostExecute.
 */
public abstract class InternetCheckTask extends AsyncTask<Void, Void, Boolean> {
    static final int CHECK_TIMEOUT_MS = 1500;

    @Override
    protected Boolean doInBackground(Void... params) {
        // Created outside the try so finally can close it whatever the outcome.
        Socket socket = new Socket();
        try {
            URL api = new URL(System.getProperty("garnolix.api", "https://global.vendor.example/api"));
            // URL gives -1 when no port is written, so the scheme's default is used: 443 for
            // https.
            int port = api.getPort() == -1 ? api.getDefaultPort() : api.getPort();
            // Only the TCP connect is tried; no request is sent, and any failure, a bad URL
            // included, gives false.
            socket.connect(new InetSocketAddress(api.getHost(), port), CHECK_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
