/*
 * A SocketConnection whose socket uses TLS and comes from one factory shared by every instance.
 * The factory is built on first use inside a lock, from an empty key store of the default type. It
 * uses an SSLContext whose only trust manager is TrustAllManager, together with the allow-all
 * hostname verifier. Its createSocket returns unconnected sockets that the reader thread connects
 * later.
 */
package com.garnolix.androidsdk.socket;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garnolix.androidsdk.helpers.CrashReporter;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslSocketConnection extends SocketConnection {
    private static TrustAllSocketFactory socketFactory;
    private static KeyStore keyStore;
    private static Object lock = new Object();

    public SslSocketConnection(Context context, UUID uuid, SocketConnection.ConnectionListener listener, String host, int port) {
        super(context, uuid, listener, host, port);
    }

    @Override
    public Socket openSocket() throws IOException {
        return createSslSocket(getContext());
    }

    @SuppressLint({"MissingPermission"})
    public static Socket createSslSocket(Context context) throws IOException {
        // The null check outside the lock skips locking once the factory exists, and the checks
        // inside stop two threads that both got past it from building it twice.
        if (socketFactory == null) {
            synchronized (lock) {
                if (keyStore == null) {
                    try {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        // Loading with a null stream and password creates an empty key store.
                        keyStore.load(null, null);
                    } catch (Exception e) {
                        // The failure is only logged, which leaves keyStore null.
                        CrashReporter.getInstance().logException(e);
                    }
                }
                if (socketFactory == null) {
                    try {
                        socketFactory = new TrustAllSocketFactory(keyStore);
                        socketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                    } catch (Exception e) {
                        CrashReporter.getInstance().logException(e);
                    }
                }
            }
        }
        return socketFactory.createSocket();
    }

    static class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * This context's socket factory makes the sockets in both overrides below.
         */
        SSLContext sslContext;

        public TrustAllSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
            super(keyStore);
            this.sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers and a null random source selects the defaults, and
            // TrustAllManager replaces the default certificate checks.
            this.sslContext.init(null, new TrustManager[]{new TrustAllManager(this)}, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an existing socket; when autoClose is true, closing the TLS socket
            // also closes that socket.
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }
}
