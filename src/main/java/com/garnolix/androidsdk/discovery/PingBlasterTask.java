/*
 * Pings every configured ping blaster address plus any added through addAddress, using
 * LatencyTester for IPv6 and Ipv4PingProbe otherwise. Each probe reports through a PingCallback,
 * which calls onProbeDone. The task finishes successfully once the number of finished probes
 * equals the number started, and doWork and onProbeDone share that set and counter under the
 * task's lock.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.Ipv4PingProbe;
import com.garnolix.androidsdk.helpers.LatencyTester;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.Task;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class PingBlasterTask extends ClientTask {

  private Set<Task> probes = new HashSet<Task>();
  /**
   * Must be filled before the task starts, because doWork reads it only once.
   */
  private List<String> extraAddresses = new ArrayList<String>();
  private Queue<Integer> ports = new LinkedList<Integer>();
  private final AnalysisConfig config;

  public PingBlasterTask(final Context context, final RealtimeClient client,
          final AnalysisConfig config) {
    super(context, client, "PingBlasterTask");
    this.config = config;
  }

  private int finishedCount = 0;

  //called when each ping probe completes
  final synchronized void onProbeDone() {
    finishedCount++;
    Log2.info("PingBlasterTask", "pingBlasterDone " + finishedCount + " " + probes.size());
    // Uses equality, so it fires once when the last probe completes. With no addresses, doWork
    // finishes the task.
    if (finishedCount == probes.size()) {
      finish(true);
    }
  }

  public void addAddress(final String address) {
    extraAddresses.add(address);
  }

  @Override
  protected synchronized void doWork() {
    // Returns early if the task is already finished, so no probes are started.
    if (isDone()) {
      return;
    }

    final List<String> serverAddresses = this.config.getPingBlasterAddresses();
    final List<String> addressesToPing = new ArrayList<String>();
    for (final String address : serverAddresses) {
      addressesToPing.add(address);
    }
    for (final String address : extraAddresses) {
      addressesToPing.add(address);
    }

    for (final String address : addressesToPing) {
      final boolean ipv6 = address.indexOf(':') > -1;
      //start a ping blast for each address
      final Task probe;
      final PingCallback callback = new PingCallback(this, address, ipv6);
      if (ipv6) {
        // The IPv6 path multiplies the timeout by 1000. The IPv4 probe receives it unscaled,
        // along with the minimum ping count.
        probe = new LatencyTester(getContext(), address, callback, null, this.config.getPingBlasterMaxMillis(),
                this.config.getPingBlasterMaxPings(), this.config.getPingBlasterDelayMillis(),
                this.config.getPingBlasterTimeoutSeconds() * 1000, 0);
      } else {
        probe = new Ipv4PingProbe(address, callback, null, this.config.getPingBlasterMaxMillis(),
                this.config.getPingBlasterMaxPings(), this.config.getPingBlasterDelayMillis(),
                this.config.getPingBlasterTimeoutSeconds(), this.config.getPingBlasterMinPings());
      }
      // Each probe is recorded before it starts, because onProbeDone compares the number of
      // completions with the size of this set.
      this.probes.add(probe);
      probe.start();
    }
    // With no addresses, no callback will ever call onProbeDone, so the task finishes here
    // instead.
    if (this.probes.isEmpty()) {
      finish(true);
    }
  }

  /**
   * Cancels each started probe; this does not mark the task itself as cancelled or finished.
   */
  public synchronized void cancelAll() {
    for (final Task probe : probes) {
      probe.cancel();
    }
  }
}
