package com.garnolix.androidsdk.helpers;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether the internet can be reached: a TCP connection to a public DNS server on port 53
 * has to open within the timeout. Subclasses act on the answer in onPostExecute.
 */
public abstract class InternetCheckTask extends AsyncTask<Void, Void, Boolean> {
    static final String CHECK_HOST = "8.8.8.8";
    static final int CHECK_PORT = 53;
    static final int CHECK_TIMEOUT_MS = 1500;

    @Override
    protected Boolean doInBackground(Void... params) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(CHECK_HOST, CHECK_PORT), CHECK_TIMEOUT_MS);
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
