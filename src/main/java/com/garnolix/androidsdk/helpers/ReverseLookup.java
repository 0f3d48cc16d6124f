/*
 * Holds the hosts, the DNS server and the result map for a batch of reverse lookups. start hands
 * this object to a HostnameResolver thread, which fills results and calls the callback.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReverseLookup {
  Context context;
  Collection<String> hosts;
  Map<String, List<String>> results = new HashMap<>();
  String domain;
  GarnoLixCallback<Map<String, List<String>>> callback;

  public ReverseLookup(Context context, Collection<String> hosts, String domain,
                       GarnoLixCallback<Map<String, List<String>>> callback) {
    this.hosts = hosts;
    this.domain = domain;
    this.callback = callback;
  }

  static String toArpaName(String hostInput) {
    String[] pieces = hostInput.split("\\.");
    // Reverses the first four dot-separated pieces; for example, "w.x.y.z" gives
    // "z.y.x.w.in-addr.arpa". Fewer than four pieces throws ArrayIndexOutOfBoundsException.
    return pieces[3] + "." + pieces[2] + "." + pieces[1] + "." + pieces[0] + ".in-addr.arpa";
  }

  public void start() {
    HostnameResolver resolver = new HostnameResolver(this);
    resolver.start();
  }

}
