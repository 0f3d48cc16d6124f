/*
 * Runs the receive side of a connection. It opens and connects the socket, starts the writer, then
 * reads chunks and passes each one to the connection. This continues until the stream ends, an I/O
 * error occurs or the connection stops running.
 */
package com.garnolix.androidsdk.socket;

import com.garnolix.androidsdk.SafeThread;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

class ReaderThread extends SafeThread {
    final SocketConnection connection;

    ReaderThread(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            this.connection.socket = this.connection.openSocket();
            // Waits up to 15 seconds to connect; a timeout or refusal ends in the IOException
            // handler below.
            this.connection.socket.connect(new InetSocketAddress(this.connection.host, this.connection.port), 15000);
            // The writer only starts once the socket is connected
            this.connection.writerThread.start();
            DataInputStream dataInputStream = new DataInputStream(this.connection.socket.getInputStream());
            while (this.connection.isRunning) {
                byte[] buffer = new byte[25600];
                int read = dataInputStream.read(buffer);
                if (read < 0) {
                    this.connection.closeSocket(true);
                    return;
                }
                byte[] data = buffer;
                // Trims the chunk to the bytes actually read: 100 bytes read gives a 100-byte
                // array, not the 25600-byte buffer.
                if (read < buffer.length) {
                    data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, data.length);
                }
                if (read > 0) {
                    this.connection.onData(data);
                }
            }
        } catch (IOException e) {
            // Once close() has cleared isRunning, an error is not reported, because the socket was
            // closed on purpose.
            if (this.connection.isRunning) {
                this.connection.listener.onConnectionError(this.connection, e);
            }
            this.connection.closeSocket(true);
            return;
        }
        this.connection.closeSocket(false);
    }
}
