package com.garnolix.androidsdk.helpers;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The speedtest server's control socket: greets with HI, hands every text message to the server
 * entry, and clears the entry's socket once closed, which is what isConnected() reads.
 */
class WebSocketSession extends WebSocketClient {

    final SpeedTester.Server server;

    WebSocketSession(SpeedTester.Server server, URI uri) {
        super(uri);
        this.server = server;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        // The server answers HI with "HELLO <version> ...", which starts the PING exchange.
        send("HI");
    }

    @Override
    public void onMessage(String message) {
        // Runs on the socket's thread, not the main thread.
        server.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Cleared on every close, local or remote, so isConnected() turns false.
        server.socket = null;
    }

    @Override
    public void onError(Exception ex) {
        // Only logged; the socket entry is cleared in onClose, not here.
        Log2.error("SpeedTester", "WebSocket error: " + server.host, "" + ex);
    }
}
