/*
 * Turns one HostPinger result for a NetworkMapTask into a list of hop addresses. It sends the list
 * to the client with the target's host and label and calls traceNext to move on. If the task is
 * cancelled, it finishes as failed instead.
 */
package com.garnolix.androidsdk.discovery;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.helpers.HostPinger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TraceHopCallback extends GarnoLixCallback<HostPinger.PingResult> {
    final NetworkMapTask task;
    final AnalysisConfig.TracerouteTarget target;

    TraceHopCallback(final NetworkMapTask task, final AnalysisConfig.TracerouteTarget target) {
      super();
      this.task = task;
      this.target = target;
    }

    @Override
    public void onResponse(final HostPinger.PingResult result) {
      if (task.isDone()) {
        return;
      }
      final String resultString = task.formatResult(result);
      final List<String> hops = new ArrayList<String>();
      // formatResult gives one line per hop, so each line yields one list entry. For example, "2:
      // *" has no address and becomes "*", and an empty formatted result still splits into one
      // empty line, giving a single "*".
      for (final String line : resultString.split("\n")) {
        //only IPv4 addresses are matched; other hops are recorded as "*"
        final Pattern pattern = Pattern.compile(
                "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
        final Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
          hops.add(matcher.group());
        } else {
          hops.add("*");
        }
      }
      // Cancellation is checked only after parsing, and when it is set the remaining targets are
      // not traced.
      if (task.isCancelled()) {
        task.finish(false);
      } else {
        task.getClient().sendNetworkMapTraceroute(target.host, target.label, hops);
        task.traceNext();
      }
    }
  }
