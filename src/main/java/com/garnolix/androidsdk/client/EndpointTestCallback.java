package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.SocketConnection;

import java.util.ArrayList;
import java.util.List;

class EndpointTestCallback implements SocketConnection.FinishListener {
    final ProxyClient client;
    final String host;
    final int port;
    final boolean secure;
    final boolean defaultGateway;

    EndpointTestCallback(ProxyClient client, String host, int port, boolean secure, boolean defaultGateway) {
        this.client = client;
        this.host = host;
        this.port = port;
        this.secure = secure;
        this.defaultGateway = defaultGateway;
    }

    @Override
    public void onFinished(boolean validIPAddress, boolean validPort) {
        // Only address reachability is checked; validPort does not affect whether a result is
        // sent.
        Log2.info("ProxyClient", "Endpoint test: " + validIPAddress);
        // Failed tests send nothing, so the server hears only about reachable endpoints.
        if (validIPAddress) {
            List<Object> args = new ArrayList<>();
            args.add(host);
            args.add(port);
            args.add(secure);

            // The event name tells the server whether this result came from the default gateway
            // check or a requested endpoint.
            if (defaultGateway) {
                client.session.messageBus.send("default-gateway-available", args);
            } else {
                client.session.messageBus.send("endpoint-available", args);
            }
        }
    }
}
