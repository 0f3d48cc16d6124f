/*
 * A trust manager whose two check methods return without throwing, so every certificate chain
 * passes, and which returns null as its list of accepted issuers. The factory field is stored but
 * never read here.
 */
package com.garnolix.androidsdk.socket;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final SslSocketConnection.TrustAllSocketFactory factory;

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) {
    }

    TrustAllManager(SslSocketConnection.TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
