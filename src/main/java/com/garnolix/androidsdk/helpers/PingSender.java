/*
 * Tests UDP round trips to a host and port. For each requested delay it sends several JSON probes,
 * each with its own non-blocking DatagramChannel and UUID, then polls the channels once a second
 * through PingTickTask. A reply with success and the probe's UUID reports that delay as a success.
 * A probe with no reply by five ticks past its delay is reported as failed. When all probes are
 * settled or the tick limit passes, channels close and onFinished runs once. Listener calls run on
 * the timer thread under this object's lock.
 */
package com.garnolix.androidsdk.helpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PingSender {
  public interface Listener {
    void onFinished();
    void onResult(int delay, boolean success);
  }

  /**
   * Number of probes sent per delay; all of them are sent whatever the earlier sends returned.
   */
  private static int maxRetries = 3;
  /**
   * At one tick per second, polling ends after about 210 s.
   */
  private final int maxTicks = 210;
  private final int port;
  private final String host;

  private ArrayList<Probe> probes;
  private boolean closed = false;
  private int ticks = 0;
  private final Listener listener;
  private Timer timer;

  public PingSender(String host, int port, ArrayList<Integer> delays, Listener listener) {
    this.host = host;
    this.port = port;
    this.probes = new ArrayList<>();
    this.listener = listener;
    // Probes go out before the timer exists, and the first tick comes one second later.
    sendProbes(delays);
    this.timer = new Timer();
    timer.schedule(new PingTickTask(this), 1000, 1000);
  }

  class Probe {
    DatagramChannel channel;
    int delay;
    String uuid;
  }

  private void sendProbes(ArrayList<Integer> delays) {
    for (Integer delay : delays) {
      for (int i = 0; i < maxRetries; i++) {
        try {
          String uuid = UUID.randomUUID().toString();
          JSONObject requestJson = new JSONObject();
          // A delay of zero or less is left out of the request.
          if (delay > 0) {
            requestJson.put("delay", delay);
          }
          requestJson.put("success", true);
          requestJson.put("uuid", uuid);
          byte[] data = requestJson.toString().getBytes("UTF-8");

          try {
            InetAddress address = Inet4Address.getByName(host);
            InetSocketAddress socketAddress = new InetSocketAddress(address, port);
            DatagramChannel channel = DatagramChannel.open();
            channel.configureBlocking(false);
            channel.connect(socketAddress);
            ByteBuffer buf = ByteBuffer.allocate(data.length);
            buf.clear();
            buf.put(data);
            buf.flip();
            int charactersSent = channel.write(buf);
            // Only probes whose write sent bytes are kept; a non-blocking write can send nothing.
            if (charactersSent > 0) {
              Probe probe = new Probe();
              probe.channel = channel;
              probe.delay = delay;
              probe.uuid = uuid;
              synchronized (this) {
                probes.add(probe);
              }
            }
          } catch (SocketException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Unlike finish, stop neither sets closed nor calls onFinished.
   */
  public void stop() {
    synchronized (this) {
      for (Probe probe : probes) {
        try {
          probe.channel.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      timer.cancel();
    }
  }

  void finish() {
    synchronized (this) {
      for (Probe probe : probes) {
        try {
          probe.channel.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (!closed) {
        closed = true;
        listener.onFinished();
      }
      timer.cancel();
    }
  }

  void tick() {
    ticks++;
    synchronized (this) {
      Iterator iterator = probes.iterator();
      while (iterator.hasNext()) {
        try {
          Probe probe = (Probe) iterator.next();
          ByteBuffer buf = ByteBuffer.allocate(1500);
          buf.clear();
          int charactersRead = probe.channel.read(buf);
          if (charactersRead > 0) {
            buf.flip();
            byte[] bytes = new byte[charactersRead];
            buf.get(bytes, 0, charactersRead);
            JSONObject responseJson = new JSONObject(new String(bytes));
            // A reply that is not a success for this probe's UUID leaves the probe in place, to be
            // read again on later ticks.
            if (responseJson.getBoolean("success") && responseJson.getString("uuid")
                .equalsIgnoreCase(probe.uuid)) {
              probe.channel.close();
              if (!closed) {
                listener.onResult(probe.delay, true);
              }
            } else {
              continue;
            }
          } else {
            // Time out a probe once five ticks have passed beyond its delay.
            if (probe.delay < ticks - 5) {
              // For example, a probe with delay 2 times out on tick 8, the first tick where 2 < 8
              // - 5.
              if (!closed) {
                listener.onResult(probe.delay, false);
              }
              probe.channel.close();
            } else {
              continue;
            }
          }
          // Reached only after a probe has been reported, so each probe yields at most one
          // onResult.
          iterator.remove();
        } catch (IOException e) {
          // On a read or parse error the probe is kept and read again on the next tick.
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // finish takes this same lock again, which is allowed because Java monitors are reentrant.
      if (ticks > maxTicks || probes.size() == 0) {
        finish();
      }
    }
  }
}
