/*
 * Traces each configured network map target one after another. traceNext removes the head of
 * targets and starts a HostPinger; its TraceHopCallback formats the result with formatResult,
 * reports the hops and calls traceNext again. The task finishes successfully once the list is
 * empty, so an empty target list finishes on the first call.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.HostPinger;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.util.ArrayList;
import java.util.List;

/*
 * Traces each network map target in turn
 */
public class NetworkMapTask extends ClientTask {

  /**
   * Copied from the config at construction and consumed from the front, so each listed target is
   * traced once.
   */
  List<AnalysisConfig.TracerouteTarget> targets = new ArrayList<AnalysisConfig.TracerouteTarget>();
  private final AnalysisConfig config;

  public NetworkMapTask(final Context context, final RealtimeClient client,
          final AnalysisConfig config) {
    super(context, client, "NetworkMapTracerouteTask");
    this.config = config;
    this.targets.addAll(this.config.getNetworkMapTargets());
  }

  /**
   * Renders one line per hop up to result.count. For example, count 3 with a null entry at index 1
   * gives "2: *" as the second line. A null entry or hop beyond count stops the output.
   */
  String formatResult(final HostPinger.PingResult result) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < result.entries.length; i++) {
      final HostPinger.HostEntry entry = result.entries[i];
      if (entry == null) {
        // A missing entry within count still yields a numbered placeholder line, which keeps later
        // hop positions aligned.
        if (i + 1 <= result.count) {
          sb.append(i + 1).append(": *");
        } else {
          break;
        }
      } else if (entry.hop <= result.count) {
        sb.append(entry.hop).append(": ").append(entry.address).append("\t")
                .append(entry.latency == -1 ? "*" : "" + entry.latency + "ms");
      } else {
        break;
      }
      // Lines are joined by newlines because TraceHopCallback splits on them to get one entry per
      // hop.
      if (i < result.entries.length - 1) {
        sb.append("\n");
      }
    }
    return sb.toString();
  }

  final void traceNext() {
    if (this.targets.size() == 0) {
      finish(true);
      return;
    }

    final AnalysisConfig.TracerouteTarget target = this.targets.remove(0);
    final HostPinger pinger = new HostPinger(target.host, target.maxHops,
            this.config.getNetworkMapTimeout(), new TraceHopCallback(this, target), null);
    pinger.start();
  }

  @Override
  protected void doWork() {
    if (isDone()) {
      return;
    }

    traceNext();
  }
}
