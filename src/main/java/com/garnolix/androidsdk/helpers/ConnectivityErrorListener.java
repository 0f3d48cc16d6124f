/*
 * Handles a failed candidate request under the checker's monitor. If the error carries an HTTP
 * reply, the candidate is judged by whether that body contains the expected text; any other error
 * is recorded as a failure. It then decrements the in-flight count and posts the results once the
 * count reaches zero.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnolix.androidsdk.client.AnalysisConfig;

class ConnectivityErrorListener implements Response.ErrorListener {

    final ConnectivityChecker checker;
    final AnalysisConfig.HostCandidate target;

    ConnectivityErrorListener(ConnectivityChecker c, AnalysisConfig.HostCandidate t) {
        checker = c;
        target = t;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log2.info("ConnectivityCheck", "Timeout on: " + target.url);
        synchronized (checker) {
            boolean success = false;
            try {
                // networkResponse is null when no HTTP reply came back, as on a timeout, so this
                // throws and the empty catch leaves success false.
                String response = new String(error.networkResponse.data);
                ConnectivityChecker.CheckResult result = checker.new CheckResult(target.location, response.contains(target.expected));
                checker.results.add(result);
                success = true;
            } catch (Exception e) {

            }
            if (!success) {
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
