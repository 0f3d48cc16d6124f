package com.garnolix.androidsdk.helpers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.ByteBuffer;

import com.garnolix.androidsdk.SafeThread;

/**
 * Sends queued datagrams to the checker's address until running is cleared.
 */
class UdpSendTask extends SafeThread {
  final UdpChecker owner;

  UdpSendTask(UdpChecker owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      while (owner.running) {
        synchronized (owner.sendQueue) {
          // Waits under the queue lock. send() notifies after it adds data, and complete() when
          // the check ends, which ends this thread.
          while (owner.sendQueue.isEmpty() && owner.running) {
            owner.sendQueue.wait();
          }
          if (owner.sendQueue.isEmpty()) break;

          ByteBuffer buf = owner.sendQueue.remove();
          DatagramPacket packet = new DatagramPacket(buf.array(), buf.array().length, owner.address,
              owner.port);
          // Sending while the lock is held keeps send() waiting until this datagram goes out.
          owner.socket.send(packet);
        }
      }
      return;
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // An interrupt or a send error ends the check as failed.
    owner.complete(false);
  }
}
