/*
 * Queries the gateway's WAN traffic counters over UPnP SOAP. doWork searches the SSDP results for
 * a device whose location host equals the given external address and whose description mentions
 * WANCommonInterfaceConfig, extracts that service's control URL and, after an optional start
 * delay, begins rounds of four counter actions. Each round refills pendingActions, and
 * performNextRequest posts one action at a time through the Volley queue; WanSoapErrorListener
 * calls it again after a failure. When the list is empty, performNextRequest either schedules
 * another round after the repeat delay or finishes the task once the repeat count is reached.
 */
package com.garnolix.androidsdk.discovery;

import android.content.Context;
import android.os.SystemClock;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.helpers.ConnectivityConnector;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.SsdpSearch;
import com.garnolix.androidsdk.tasks.ClientTask;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WanSoapTask extends ClientTask {
    private final AnalysisConfig config;
    final RealtimeClient client;
    /**
     * Stays null until doWork finds a matching device. WanSoapRequest reads it, so it is
     * package-private.
     */
    String controlUrl;
    private final String host;
    /**
     * Consumed from its end, so each round runs in reverse order: GetTotalPacketsReceived first
     * and GetTotalBytesSent last.
     */
    private ArrayList<String> pendingActions;
    private final com.android.volley.RequestQueue requestQueue;
    private final SsdpQueryTask ssdpTask;
    private int roundCount = 0;

    public WanSoapTask(Context context, RealtimeClient client, AnalysisConfig config, SsdpQueryTask ssdpQueryTask, String externalIP) {
        super(context, client, "WANSOAPTask");
        this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context, new ConnectivityConnector(context));
        this.config = config;
        this.client = client;
        this.ssdpTask = ssdpQueryTask;
        this.host = externalIP;
    }

    /**
     * Walks the XML with a stack of open tag names. A start tag named service arms the search,
     * text under serviceType containing WANCommonInterfaceConfig marks the wanted service, and
     * text under controlURL is stored trimmed. At the end of each service it returns the stored
     * URL if both were seen; otherwise it resets and continues. It returns null if no service
     * qualifies or parsing fails.
     */
    private String parseControlUrl(String wanDescXml) {
        boolean serviceFound = false;
        boolean wanServiceFound = false;
        String controlUrl = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(wanDescXml));
            Stack<String> openTags = new Stack<>();
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                // getName is null for text events; the name is only used in the tag cases.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("service")) {
                            serviceFound = true;
                        }
                        openTags.push(name);
                        break;
                    case XmlPullParser.END_TAG:
                        if (serviceFound && name.equalsIgnoreCase("service")) {
                            if (wanServiceFound && controlUrl != null) {
                                return controlUrl;
                            }
                            serviceFound = false;
                            wanServiceFound = false;
                            controlUrl = null;
                        }
                        // Every end tag pops its name, so peek during text events sees the
                        // innermost open element.
                        openTags.pop();
                        break;
                    case XmlPullParser.TEXT:
                        // Example: a service whose serviceType is
                        // "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1" and whose
                        // controlURL is "/ctl/CmnIfCfg" yields "/ctl/CmnIfCfg".
                        if (openTags.peek() != null && openTags.peek().equalsIgnoreCase("serviceType") && serviceFound && parser.getText().contains("WANCommonInterfaceConfig")) {
                            wanServiceFound = true;
                        } else if (openTags.peek() != null && openTags.peek().equalsIgnoreCase("controlURL")) {
                            controlUrl = parser.getText().trim();
                        }
                        break;
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces an argument-free action. For GetTotalBytesSent, the body holds an empty
     * u:GetTotalBytesSent element bound to the given service type.
     */
    private String buildEnvelope(String serviceType, String action) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + serviceType + "\"></u:" + action + "></s:Body></s:Envelope>";
    }

    final void startSoapQueue() {
        // A fresh list is built each round, so earlier failures never carry over into the next
        // round.
        this.pendingActions = new ArrayList<>();
        this.pendingActions.add("GetTotalBytesSent");
        this.pendingActions.add("GetTotalBytesReceived");
        this.pendingActions.add("GetTotalPacketsSent");
        this.pendingActions.add("GetTotalPacketsReceived");
        // Each refill counts as one round; rounds stop once roundCount reaches
        // getWanSoapRepeatCount().
        this.roundCount++;
        performNextRequest();
    }

    final void performNextRequest() {
        // Cancellation is checked before each request, so a cancelled task ends with finish(false)
        // at the next step of the chain.
        if (isCancelled()) {
            finish(false);
            return;
        }
        Log2.info("WANSOAPTask", "performNextSOAPRequest");
        // Example: with a repeat count of 1, the first empty list finishes the task; with 3, a
        // WanSoapRepeatTimer is scheduled while roundCount is 1 or 2.
        if (this.pendingActions.size() == 0) {
            if (this.roundCount < this.config.getWanSoapRepeatCount()) {
                new Timer().schedule(new WanSoapRepeatTimer(this), this.config.getWanSoapRepeatDelayMs());
                return;
            } else {
                finish(true);
                return;
            }
        }
        String action = this.pendingActions.remove(this.pendingActions.size() - 1);
        // For the two byte actions, the client's own sent and received byte counts are reported
        // with the current uptime just before the matching SOAP request is queued.
        if (action.equalsIgnoreCase("GetTotalBytesSent")) {
            getClient().sendSocketBytesSentResult(getClient().getBytesSent(), SystemClock.uptimeMillis());
        } else if (action.equalsIgnoreCase("GetTotalBytesReceived")) {
            getClient().sendSocketBytesReceivedResult(getClient().getBytesReceived(), SystemClock.uptimeMillis());
        }
        String requestBody = buildEnvelope("urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1", action);
        com.android.volley.Request<String> req = new WanSoapRequest(this, com.android.volley.Request.Method.POST, this.controlUrl, new WanSoapCallback(this, action), new WanSoapErrorListener(this), action, requestBody);
        // 2000 ms timeout, zero retries and a backoff multiplier of 1, so a timeout goes straight
        // to WanSoapErrorListener.
        req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000, 0, 1.0f));
        this.requestQueue.add(req);
    }

    @Override
    protected void doWork() {
        URL url = null;
        for (SsdpSearch.SsdpDevice result : this.ssdpTask.getDevices()) {
            try {
                url = new URL(result.location);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                continue;
            }
            // The host comparison ignores case, and devices without a description are skipped
            // before any parsing.
            if (url.getHost().equalsIgnoreCase(this.host) && result.description != null && result.description.contains("WANCommonInterfaceConfig")) {
                String wanControlUrl = parseControlUrl(result.description);
                if (wanControlUrl != null) {
                    this.controlUrl = "http://" + url.getHost() + ":" + url.getPort() + wanControlUrl;
                    break;
                }
            }
        }
        if (this.controlUrl != null) {
            if (this.config.getWanSoapStartDelayMs() > 0) {
                new Timer().schedule(new WanSoapStartTimer(this), this.config.getWanSoapStartDelayMs());
                return;
            } else {
                startSoapQueue();
                return;
            }
        }
        // Reached only when no device produced a control URL; the task then finishes successfully
        // without sending any request.
        finish(true);
    }
}
