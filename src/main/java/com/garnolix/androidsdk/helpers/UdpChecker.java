/*
 * Checks whether a host and port answer a UDP request. It sends one JSON message with a fresh UUID
 * and waits for a reply carrying success and that UUID. UdpReceiveTask opens the shared socket,
 * starts UdpSendTask and blocks for one datagram. UdpSendTask drains sendQueue onto the socket.
 * complete stops both threads and reports once; a UdpCheckTimeoutTask is scheduled for the delay
 * plus five seconds.
 */
package com.garnolix.androidsdk.helpers;

import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.UUID;

import com.garnolix.androidsdk.SafeThread;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpChecker {
  public interface Callback {
    public void onResult(boolean success);
  }

  DatagramSocket socket;
  InetAddress address;
  final Queue<ByteBuffer> sendQueue = new LinkedList<>();

  boolean running = false;
  private boolean finished = false;

  private final Callback callback;
  private final int delay;
  final String host;
  final int port;
  String uuid;

  private final SafeThread receiver = new UdpReceiveTask(this);
  SafeThread sender = new UdpSendTask(this);

  public UdpChecker(String host, int port, int delay, Callback callback) {
    this.host = host;
    this.port = port;
    this.delay = delay;
    uuid = UUID.randomUUID().toString();
    running = true;
    this.callback = callback;
    // The receiver starts before the request is queued. send only queues, so the data waits until
    // the receiver has opened the socket and started the sender.
    receiver.start();

    try {
      JSONObject requestJson = new JSONObject();
      if (this.delay > 0) {
        requestJson.put("delay", this.delay);
      }
      requestJson.put("success", true);
      requestJson.put("uuid", uuid);
      send(requestJson.toString().getBytes("UTF-8"));
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    Timer timer = new Timer();
    // For example, a delay of 3 schedules the timeout task after 8000 ms.
    timer.schedule(new UdpCheckTimeoutTask(this), (this.delay + 5) * 1000);
  }

  /**
   * Closes the socket to unblock the receiver and wakes the sender so that it ends. The finished
   * flag makes the callback run only once, whichever comes first of a reply, an error or the
   * timeout.
   */
  void complete(boolean result) {
    synchronized (this) {
      running = false;
      if (socket != null) {
        try {
          socket.close();
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
      }
      synchronized (sendQueue) {
        sendQueue.notify();
      }

      if (!finished) {
        finished = true;
        callback.onResult(result);
      }
    }
  }

  public void send(byte[] data) {
    synchronized (sendQueue) {
      // wrap shares the caller's array instead of copying it.
      ByteBuffer buf = ByteBuffer.wrap(data);
      sendQueue.add(buf);
      sendQueue.notify();
    }
  }

}
