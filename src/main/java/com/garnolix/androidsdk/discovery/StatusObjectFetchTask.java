/*
 * Fetches status documents over HTTP from devices found by earlier SSDP, NSD and HTTP discovery
 * tasks, and sends each response to the client under the service keys it belongs to. doWork first
 * reports any extra headers, then groups matching service configs by host, turns each host and
 * service into a URL, and fills the pending queue. fetchNext sends one Volley request at a time;
 * the success and error listeners both call fetchNext again, so the queue drains in sequence. URLs
 * flagged for retry are fetched once more after a 60-second pause before the task finishes.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;
import android.os.Handler;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.DiscoveryConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.ConnectivityConnector;
import com.garnolix.androidsdk.helpers.LocalServerFinder;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.NsdWrapper;
import com.garnolix.androidsdk.helpers.SsdpSearch;
import com.garnolix.androidsdk.storage.ClientIdStore;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatusObjectFetchTask extends ClientTask {
    private final Map<String, String> extraHeaders;
    private final ClientIdStore cacheStore;
    private final SsdpQueryTask ssdpSource;
    private final NsdTask nsdSource;
    private final HttpDeviceDiscoveryTask httpSource;
    private final com.android.volley.RequestQueue requestQueue;

    private final ArrayList<String> pendingUrls = new ArrayList<>();
    private final ArrayList<String> retryUrls = new ArrayList<>();
    /**
     * Maps each URL to the service keys it serves; FetchSuccessListener reads it to send one
     * result per key.
     */
    final Map<String, Set<String>> urlKeys = new HashMap();
    /**
     * When several services share a URL, the last one processed sets that URL's headers, and a
     * body is stored only when it is non-null.
     */
    private final Map<String, Map<String, String>> urlHeaders = new HashMap();
    private final Map<String, String> urlBodies = new HashMap<>();
    /**
     * Host to service configs, merged across all three sources, so a host seen by both SSDP and
     * NSD gets the union of its services, with a later config replacing an earlier one under the
     * same key.
     */
    Map<String, Map<String, DiscoveryConfig.ServiceConfig>> hostEntries = new HashMap<>();
    private final Context context;
    private final RealtimeClient client;
    private final AnalysisConfig settings;

    public StatusObjectFetchTask(Context i_context, RealtimeClient i_client, AnalysisConfig i_settings, ClientIdStore i_cacheStore, SsdpQueryTask i_ssdpSource, NsdTask i_nsdSource, HttpDeviceDiscoveryTask i_httpSource, Map<String, String> i_extraHeaders) {
        super(i_context, i_client, "StatusObjectFetchTask");
        this.context = i_context;
        this.client = i_client;
        this.settings = i_settings;
        this.extraHeaders = i_extraHeaders;
        this.cacheStore = i_cacheStore;
        this.ssdpSource = i_ssdpSource;
        this.nsdSource = i_nsdSource;
        this.httpSource = i_httpSource;
        // The Volley queue uses ConnectivityConnector as its HTTP stack.
        this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context, new ConnectivityConnector(i_context));

    }

    @Override
    protected void doWork() {
        Log2.info("StatusObjectFetchTask", "onConnected");

        if (this.extraHeaders != null) {
            for (String key : this.extraHeaders.keySet()) {
                // Each extra header is sent as a result under the key "custom", with its value as
                // the content and its name in the URL slot.
                this.getClient().sendStatusObjectResult("custom", this.extraHeaders.get(key), key);
            }
        }

        if (this.ssdpSource != null) {
            for (SsdpSearch.SsdpDevice device : this.ssdpSource.getDevices()) {
                Map<String, DiscoveryConfig.ServiceConfig> serviceMap = this.settings.getDiscoveryConfig().findSsdpServices(device.searchTarget);
                if (serviceMap.size() > 0) {
                    try
                    {
                        // Only the host part of the SSDP location URL is kept; a location that
                        // does not parse is logged and skipped.
                        URL url = new URL(device.location);

                        Map<String, DiscoveryConfig.ServiceConfig> hostServices = this.hostEntries.get(url.getHost());
                        if (hostServices == null) {
                            hostServices = new HashMap<>();
                            this.hostEntries.put(url.getHost(), hostServices);
                        }

                        hostServices.putAll(serviceMap);
                    } catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        if(this.nsdSource != null) {
            for (NsdWrapper.NsdServiceInfo info : this.nsdSource.getServices()) {
                Map<String, DiscoveryConfig.ServiceConfig> serviceMap = this.settings.getDiscoveryConfig().findNsdServices(info.serviceType);
                if (serviceMap.size() > 0) {

                    // NSD services are keyed by their instance name, which then stands in the URL
                    // as the host.
                    Map<String, DiscoveryConfig.ServiceConfig> hostServices = this.hostEntries.get(info.instanceName);
                    if (hostServices == null) {
                        hostServices = new HashMap<>();
                        this.hostEntries.put(info.instanceName, hostServices);
                    }

                    hostServices.putAll(serviceMap);
                }
            }
        }

        if(this.httpSource != null) {
            List<LocalServerFinder.ServerInfo> servers = this.httpSource.getResults();
            // Every discovered HTTP server gets the full set of configured HTTP services, and no
            // server is added when that set is empty.
            Map<String, DiscoveryConfig.ServiceConfig> serviceMap = this.settings.getDiscoveryConfig().getHttpServices();
            if (serviceMap.size() > 0) {

                for (LocalServerFinder.ServerInfo server : servers) {
                    Map<String, DiscoveryConfig.ServiceConfig> hostServices = this.hostEntries.get(server.url);
                    if (hostServices == null) {
                        hostServices = new HashMap<>();
                        this.hostEntries.put(server.url, hostServices);
                    }

                    hostServices.putAll(serviceMap);
                }
            }
        }

        // Sets collapse duplicate URLs, so each URL is fetched once per pass however many services
        // share it; queue order follows HashSet iteration.
        Set<String> urls = new HashSet<>();
        Set<String> retryUrls = new HashSet<>();
        for (String key : this.hostEntries.keySet()) {
            Map<String, DiscoveryConfig.ServiceConfig> serviceConfigs = this.hostEntries.get(key);

            for (String serviceKey : serviceConfigs.keySet()) {
                DiscoveryConfig.ServiceConfig serviceConfig = serviceConfigs.get(serviceKey);

                String scheme = serviceConfig.prefix;
                if (scheme == null) {
                    scheme = "http://";
                }

                String port = serviceConfig.port;
                if(port == null || port.equalsIgnoreCase("")) {
                    port = "80";
                }

                String path = serviceConfig.path;
                if(path == null) {
                    path = "";
                }

                String finalUrl = String.format("%s%s:%s%s", scheme, key, port, path);

                urls.add(finalUrl);

                // A URL is retried only when retry is enabled in the settings and the service
                // itself asks for it.
                if(this.settings.isRetryEnabled() && serviceConfig.retryAfter60Seconds) {
                    retryUrls.add(finalUrl);
                }

                Set urlKeySet = this.urlKeys.get(finalUrl);
                if (urlKeySet == null) {
                    urlKeySet = new HashSet<>();
                    this.urlKeys.put(finalUrl, urlKeySet);
                }

                Map<String, String> headers = new HashMap<>();
                headers.putAll(serviceConfig.headers);
                this.urlHeaders.put(finalUrl, headers);

                String body = serviceConfig.body;
                if (body != null) {
                    this.urlBodies.put(finalUrl, body);
                }

                urlKeySet.add(serviceKey);
            }
        }
        this.pendingUrls.addAll(urls);

        this.retryUrls.addAll(retryUrls);

        // Starts the chain; each later call comes from a listener or from the delayed retry.
        this.fetchNext();
    }

    void fetchNext() {
        // Checked before anything else, so a cancel takes effect at the next URL boundary and no
        // further request is sent.
        if (this.isCancelled()) {
            this.finish(false);
            return;
        }

        if (this.pendingUrls.size() == 0) {
            // The retry list is moved into the queue and cleared, so retried URLs are fetched a
            // second time only, and the next empty queue finishes the task.
            if(this.retryUrls.size() > 0) {
                this.pendingUrls.addAll(this.retryUrls);
                this.retryUrls.clear();

                // new Handler() binds to the looper of the calling thread, so the thread that
                // reaches this point must have a looper.
                new Handler().postDelayed(new DelayedFetchTask(this), 60000);
            }
            else {
                this.finish(true);
            }
        } else {
            // Takes the head of the queue, so URLs are fetched in the order they were queued.
            String url = this.pendingUrls.get(0);
            this.pendingUrls.remove(0);

            int method = com.android.volley.Request.Method.GET;
            String body = null;

            Map<String, String> headers = new HashMap<>();
            headers.putAll(this.urlHeaders.get(url));

            body = this.urlBodies.get(url);
            if(body != null) {
                // A URL that has a body is sent as POST; otherwise it is sent as GET.
                method = com.android.volley.Request.Method.POST;
                // Set to the body's character count; for example, "{}" gives "2".
                headers.put("Content-Length", new Integer(body.length()).toString());
            }

            com.android.volley.Request<String> stringRequest = new FetchRequest(this, method, url, new FetchSuccessListener(this, url), new FetchErrorListener(this, url), body, headers);
            // Ten-second timeout and no retries; a failure goes to FetchErrorListener, which just
            // moves on.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
            this.requestQueue.add(stringRequest);
        }
    }
}
