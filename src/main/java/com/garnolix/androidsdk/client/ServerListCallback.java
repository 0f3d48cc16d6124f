/*
 * Picks a server from a server list and opens a session to it, or fails the pending connect when
 * there is none. A secure server is preferred over an insecure one, and the choice goes to
 * client.openSession. A null or serverless list sets the client to DISCONNECTED, nulls its
 * connectCallbacks and tells each waiting callback false, all under the client lock.
 */
package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.Log2;

import java.util.List;
import java.util.Set;

class ServerListCallback extends GarnoLixCallback<List<Server>> {


    final BaseClient client;

    ServerListCallback(BaseClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(List<Server> serverList) {
        if (serverList == null) {
            Log2.error("Client", "Null server list");
            // Under the client lock so state and the callback set change together with other
            // connect paths.
            synchronized (client) {
                // Read into a local first, so the loop below still reaches the waiting callbacks
                // after the field is nulled; it may be null, which skips the loop.
                Set<GarnoLixCallback<Boolean>> callbacks =
                        client.connectCallbacks;
                client.state = BaseClient.State.DISCONNECTED;
                client.connectCallbacks = null;
                if (callbacks != null) {
                    for (GarnoLixCallback<Boolean> cb : callbacks) {
                        cb.onResponse(false);
                    }
                }
            }
            return;
        }
        Server insecureServer = null;
        Server secureServer = null;
        // Keeps only the first secure and the first insecure server in list order; e.g. [insecure
        // A, secure B, secure C] picks B, and [insecure A] picks A.
        for (Server server : serverList) {
            if (server.secure) {
                if (secureServer == null) {
                    secureServer = server;
                }
            } else {
                if (insecureServer == null) {
                    insecureServer = server;
                }
            }
        }
        Server server;
        if (secureServer != null) {
            server = secureServer;
            Log2.error("GarnoLixApi", "Connecting to secure server", server.toString());
            client.openSession(server);
        } else if (insecureServer != null) {
            server = insecureServer;
            Log2.error("GarnoLixApi", "Connecting to insecure server", server.toString());
            client.openSession(server);
        } else {
            Log2.error("GarnoLixApi", "No servers...");

            synchronized (client) {
                Set<GarnoLixCallback<Boolean>> callbacks = client.connectCallbacks;
                client.state = BaseClient.State.DISCONNECTED;
                // Cleared before the callbacks run, as above.
                client.connectCallbacks = null;

                if (callbacks != null) {
                    for (GarnoLixCallback<Boolean> stringGarnoLixCallback : callbacks) {
                        stringGarnoLixCallback.onResponse(false);
                    }
                }

            }

        }
    }
}
