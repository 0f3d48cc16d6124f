/*
 * Runs the send side of a connection. It waits on writeQueue, removes one buffer at a time, and
 * writes and flushes it to the socket. It stops when isRunning becomes false or an I/O error
 * occurs, and reports any error to the listener.
 */
package com.garnolix.androidsdk.socket;

import com.garnolix.androidsdk.SafeThread;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class WriterThread extends SafeThread {
    final SocketConnection connection;

    WriterThread(SocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            // The reader sets socket before it starts this thread, so socket is non-null here.
            DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(this.connection.socket.getOutputStream()));
            while (this.connection.isRunning) {
                synchronized (this.connection.writeQueue) {
                    // Checks isRunning again on each wake-up, because closeSocket notifies the
                    // queue to end this wait.
                    while (this.connection.writeQueue.isEmpty()) {
                        if (!this.connection.isRunning) {
                            return;
                        }
                        this.connection.writeQueue.wait();
                    }
                    // The queue lock stays held through the write, so a caller of write() blocks
                    // until the current buffer is flushed.
                    ByteBuffer next = this.connection.writeQueue.remove();
                    dataOutputStream.write(next.array());
                    dataOutputStream.flush();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            this.connection.listener.onConnectionError(this.connection, e);
        } catch (IOException e) {
            e.printStackTrace();
            this.connection.listener.onConnectionError(this.connection, e);
        }
    }
}
