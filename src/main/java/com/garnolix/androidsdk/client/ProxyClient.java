/*
 * A client that connects only when a proxy handler is set, and during a session answers endpoint
 * test requests by probing hosts with socket connections. connect tells the handler it is
 * connecting, then wraps the caller's callback in a ProxyConnectCallback. openSession adds the two
 * proxy message handlers on top of the base session, and testDefaultGateway reads the Wi-Fi DHCP
 * gateway and probes it on four ports. A ProxyDisconnectListener is attached in the constructor.
 */
package com.garnolix.androidsdk.client;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.GarnoLixProxyHandler;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.SocketConnection;
import com.garnolix.androidsdk.storage.ClientIdStore;

import java.util.UUID;

public class ProxyClient extends BaseClient {

    private Context context;
    GarnoLixProxyHandler proxyHandler;

    private final ConnectionListener connectionListener =
            new ProxyDisconnectListener(this);

    public ProxyClient(Context context, ClientIdStore clientIdStore,
                       HttpApi httpApi, String apiKey, UUID clientId) {
        super(context, clientIdStore, httpApi, apiKey, clientId, "ProxyClient");
        this.context = context;
        addListener(connectionListener);
    }

    void testEndpoint(String host, int port, boolean secure, boolean testGateway) {
        Log2.info("ProxyClient", "TEST-ENDPOINT: " + host + " " + port + " " + secure);
        // Each probe result goes to an EndpointTestCallback, which carries the host, the port, the
        // secure flag and whether the probe was a gateway test.
        new SocketConnection(host, port, 5000, true, new EndpointTestCallback(this, host, port, secure, testGateway));
    }

    final void testDefaultGateway() {
        Log2.info("ProxyClient", "TEST-DEFAULT-GATEWAY");
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        // DhcpInfo stores the gateway as an int, and Formatter.formatIpAddress turns it into
        // dotted-quad text.
        String gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
        // Ports 80 and 8080 are probed without TLS, and ports 443 and 8443 with it.
        testEndpoint(gateway, 80, false, true);
        testEndpoint(gateway, 8080, false, true);
        testEndpoint(gateway, 443, true, true);
        testEndpoint(gateway, 8443, true, true);
    }

    @Override
    public void connect(GarnoLixCallback<Boolean> callback) {
        // Without a handler the callback gets false at once and no connection is attempted.
        if (proxyHandler == null) {
            callback.onResponse(false);
        } else {
            proxyHandler.onConnecting();
            super.connect(new ProxyConnectCallback(this, callback));
        }
    }

    public void setProxyHandler(GarnoLixProxyHandler proxyHandler) {
        this.proxyHandler = proxyHandler;
    }

    @Override
    protected void openSession(Server server) {
        super.openSession(server);
        // These are registered after the base session setup so that the two message names reach
        // the proxy handlers.
        session.messageBus.register("test-endpoint", new ProxyRequestHandler(this));
        session.messageBus.register("test-default-gateway", new ProxyStartHandler(this));
    }
}
