/*
 * Handles the end of one TCP identification connection. When the connection reports that a payload
 * was requested and the owning task is not cancelled, it sends the port entry's label for that
 * host to the client.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.SocketConnection;

class TcpIdentifyListener implements SocketConnection.FinishListener {
    final AnalysisConfig.PortEntry entry;
    final String host;
    final LocalDevicePingTask owner;

    TcpIdentifyListener(LocalDevicePingTask owner, String host, AnalysisConfig.PortEntry entry) {
        this.owner = owner;
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void onFinished(boolean requestedPayload, boolean payloadReceived) {
        if (requestedPayload && !this.owner.isCancelled()) {
            this.owner.getClient().sendTcpDeviceIdentificationResult(this.host, this.entry.label);
        }
    }
}
