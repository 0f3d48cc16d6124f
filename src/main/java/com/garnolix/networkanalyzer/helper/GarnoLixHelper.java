/*
 * Wraps the GarnoLix SDK object, the settings store and a Volley queue to serve analysis runs,
 * client config, screen texts and user-state reporting. The constructor creates the queue, takes
 * the base URL from the garnolix.api system property or a string resource, and loads the cached
 * client config. initApi or initApiWithUuid must run before the methods that call api, since only
 * trackEvent checks it for null. User state travels through a chain of Volley requests coordinated
 * by three fields shared with the response and error listeners.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.MainThreadCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
  All direct manipulation of the GarnoLix API is handled through a reference to this object
  which is generated through Dependency Injection.
 */
public class GarnoLixHelper {

    private final Context context;
    private final Activity activity;
    private final String baseUrl;
    private final RequestQueue requestQueue;
    AppPreferences settings;
    private final WifiManager wifiManager;
    /**
     * Read by the text getters and isNextToRouter; replaced by the key-resolve and client config
     * callbacks, which also persist it to settings.
     */
    JSONObject clientConfig;
    private GarnoLixApi api;
    private String apiKey;

    /**
     * Last state put in flight; the response listener compares it with pendingState to decide
     * whether another send is needed.
     */
    String sentState = null;
    /**
     * Latest state reported; sendUserState puts this value, not sentState, into the request body.
     */
    String pendingState = null;
    /**
     * True while a send chain runs, so onUserStateChanged only records new states instead of
     * starting a second chain.
     */
    boolean sendingState;

    GarnoLixHelper(Context context, Activity activity, AppPreferences settings, WifiManager wifiManager) {
        this.context = context;
        this.activity = activity;
        this.settings = settings;
        this.wifiManager = wifiManager;
        requestQueue = Volley.newRequestQueue(this.context);
        // The system property, when set, overrides the base URL from the resource string.
        baseUrl = System.getProperty("garnolix.api", context.getResources().getString(R.string.route_this_base_url));

        loadClientConfig();
    }

    public void destroy() {
        api.destroy();
    }

    public void runAnalysis(GarnoLixAnalysisHandler handler) {
        // Only the exact value "yes" picks the quick analysis; any other value runs the full one.
        if ("yes".equals(context.getString(R.string.run_quick_scan))) {
            api.runQuickAnalysis(handler);
        } else {
            api.runAnalysis(handler);
        }
    }

    /**
     * Clears the status objects of the previous analysis, so the next one starts clean.
     */
    public void reset() {
        api.clearStatusObjects();
    }

    public void fetchClientConfig(GarnoLixCallback<JSONObject> callback) {
        api.getClientConfig(new ClientConfigCallback(this, callback));
    }

    public void generateUsername(MainThreadCallback<String> callback) {
        api.generateUsername(new GenerateUsernameCallback(this, callback));
    }

    public void initApi(String apiKey) {
        this.apiKey = apiKey;
        api = GarnoLixApi.getInstance(context, apiKey);
        api.setCheckForBatterySaver(true);
    }

    /**
     * The callback gets (apiKey, null) on success, (null, "invalidCode") for a bad body or a
     * missing key, and (null, "noInternet") on a request error, all posted through a handler from
     * createLooperHandler.
     */
    public void resolveApiKey(String query, MainThreadCallback<Pair<String, String>> callback) {
        Handler handler = MainThreadCallback.createLooperHandler();

        // The query is URL-encoded.
        String url = baseUrl + "/resolve-api-key?query=" + Uri.encode(query);
        ApiKeyResolveRequest request = new ApiKeyResolveRequest(this, Request.Method.GET, url,
                new ApiKeyResolveListener(this, callback, handler),
                new ApiKeyResolveErrorListener(this, callback, handler));

        requestQueue.add(request);
    }

    public void initApiWithUuid(String apiKey, UUID clientId) {
        this.apiKey = apiKey;
        api = GarnoLixApi.getInstance(context, apiKey, clientId);
        api.setCheckForBatterySaver(true);
    }

    public void setBatterySaverCheck(boolean enabled) {
        api.setCheckForBatterySaver(enabled);
    }

    public void trackPhoto(byte[] imageData, GarnoLixCallback<Boolean> callback) {
        api.trackPhoto(imageData, callback);
    }

    public String getConfirmationText() {
        // Precedence: text from the client config, then the router variant when nextToRouter is
        // set, then the default string.
        if (clientConfig != null && clientConfig.has("androidDeviceConfirmationText")) {
            return clientConfig.optString("androidDeviceConfirmationText");

        } else if (isNextToRouter()) {
            return activity.getString(R.string.phone_location_confirmation_dialog_text_router);

        } else {
            return activity.getString(R.string.phone_location_confirmation_dialog_text);
        }
    }

    public void setSpeedTestCallback(GarnoLixCallback<Pair<Double, Double>> callback) {
        api.setSpeedTestCallback(callback);
    }

    public void trackEvent(String eventName) {
        if (api != null) {
            api.trackEvent(eventName);
        }
    }

    public String getInstructionText() {
        if (clientConfig != null && clientConfig.has("androidInstructionText")) {
            return clientConfig.optString("androidInstructionText");
        } else if (isNextToRouter()) {
            return activity.getString(R.string.analysis_intro_title_router);
        } else {
            return activity.getString(R.string.analysis_intro_title);
        }
    }

    public void onUserStateChanged(String userState) {
        // Example: A arrives and is sent; B arrives while A's request runs, so only pendingState
        // changes; the response listener then sees B differ from A and sends B.
        Log.e("GarnoLixHelper", "User state: " + userState);
        pendingState = userState;
        if (!sendingState) {
            sendingState = true;
            sentState = userState;
            sendUserState();
        }
    }

    public String getSelfHelpUrl() {
        return api.getSelfHelpUrl();
    }



    public String getUserState() {
        // Returns an empty string when no state has been reported yet.
        return pendingState != null ? pendingState : "";
    }

    public void loadClientConfig() {
        clientConfig = settings.getClientConfig();
    }

    public boolean isWifiConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        } else {
            // An IP address of 0 means none is assigned, which counts as not connected.
            return info.getIpAddress() != 0;
        }
    }

    public boolean isNextToRouter() {
        // False when no config is loaded or the flag is absent.
        return clientConfig != null ? clientConfig.optBoolean("nextToRouter", false) : false;
    }

    public void notifyRemotePhotoClosed() {
        api.remotePhotoClosed();
    }

    public void sendUserState() {

        // Sends only when a stored API key, an api with a user id and a pending state all exist;
        // otherwise it ends the chain by clearing sendingState and leaves the state pending.
        if (settings.getApiKey() != null && api != null && api.getUserId() != null && pendingState != null) {


            // Builds the URL from the same property and resource as the constructor did for
            // baseUrl.
            String url = System.getProperty("garnolix.api", context.getString(R.string.route_this_base_url)) + "/user-app-state";
            JSONObject body = new JSONObject();
            try {
                body.put("clientId", api.getUserId());
                body.put("state", pendingState);
            } catch (JSONException e) {
                // On a JSON error the body is still sent, possibly without one of its fields.
                Log.e("GarnoLixHelper","JSON Error");
            }
            String requestBody = body.toString();
            final Request<String> request = new UserStateRequest(this, Request.Method.POST, url,
                    new UserStateResponseListener(this),
                    new UserStateErrorListener(this),
                    requestBody);
            // 8-second timeout and no Volley retries; repeated attempts come from the error
            // listener instead.
            request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));
            requestQueue.add(request);
        }
        else {
            sendingState = false;
        }
    }
}
