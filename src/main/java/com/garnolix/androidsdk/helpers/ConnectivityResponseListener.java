/*
 * Records a reply for one candidate as a success when its body contains the expected text. Then,
 * under the checker's monitor like start() and the error listener, it decrements the in-flight
 * count and posts the results when the count reaches zero.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;
import com.garnolix.androidsdk.client.AnalysisConfig;

class ConnectivityResponseListener implements Response.Listener<String> {

    final ConnectivityChecker checker;
    final AnalysisConfig.HostCandidate target;

    ConnectivityResponseListener(ConnectivityChecker c, AnalysisConfig.HostCandidate t) {
        checker = c;
        target = t;
    }

    @Override
    public void onResponse(String response) {
        Log2.info("ServerConnectivityCheck", "Hit for: " + target.url);
        synchronized (checker) {
            try {
                // contains throws NullPointerException for a null expected text or body, and the
                // catch turns that into a failure.
                ConnectivityChecker.CheckResult result = checker.new CheckResult(target.location, response.contains(target.expected));
                checker.results.add(result);
            } catch (Exception e) {
                ConnectivityChecker.CheckResult result = checker.new CheckResult(target.location, false);
                checker.results.add(result);
            }
            checker.inFlight--;
            if (checker.inFlight == 0) {
                checker.postResults();
            }
        }
    }

}
