/*
 * Receiving thread of a UdpChecker. It opens the shared socket, resolves the host and only then
 * starts the sender, which sends on that socket, and waits for one datagram. The reply counts only
 * if it is JSON with success true and the owner's UUID. Any parse or I/O failure reports false,
 * including the socket being closed by complete.
 */
package com.garnolix.androidsdk.helpers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import com.garnolix.androidsdk.SafeThread;

import org.json.JSONException;
import org.json.JSONObject;

class UdpReceiveTask extends SafeThread {
  final UdpChecker owner;

  UdpReceiveTask(UdpChecker owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      owner.socket = new DatagramSocket();
      owner.address = InetAddress.getByName(owner.host);

      owner.sender.start();
      byte[] buffer = new byte[1500];
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      // Blocks until one datagram arrives or the socket is closed.
      owner.socket.receive(packet);

      try {
        JSONObject responseJson = new JSONObject(new String(packet.getData()));
        boolean success = responseJson.getBoolean("success") && responseJson.getString("uuid")
            .equalsIgnoreCase(owner.uuid);
        if (success) {
          owner.complete(true);
        } else {
          owner.complete(false);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        owner.complete(false);
      }
    } catch (IOException e) {
      owner.complete(false);
    }
  }
}
