package com.garnolix.androidsdk;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import com.garnolix.androidsdk.helpers.CrashReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Public entry point. Each method forwards to GarnoLixApiInternal, and most catch Exceptions and
 * log them instead of throwing them to the caller.
 */
@Keep
public class GarnoLixApi {

    @Keep
    public static final String SDK_VERSION = "9.1.1";

    /**
     * Result codes passed to the health check completion callback.
     */
    @Keep
    public static final int HEALTH_CHECK_SUCCESS = 0;
    @Keep
    public static final int HEALTH_CHECK_COMPLETE_SENDING_DATA = 1;
    @Keep
    public static final int HEALTH_CHECK_ERROR_NO_WIFI = 2;
    @Keep
    public static final int HEALTH_CHECK_ANALYSIS_RUNNING = 3;
    @Keep
    public static final int HEALTH_CHECK_ERROR_NO_INTERNET_RETRY_REQUIRED = 4;

    /**
     * One instance is cached per Context and key while its caller holds it. The map holds each
     * Context and instance weakly, so an Activity used as the Context can be collected after it is
     * destroyed, its entry with it.
     */
    private static final Map<Context, Map<String, WeakReference<GarnoLixApi>>> contextMap = new WeakHashMap<>();

    private final GarnoLixApiInternal mGarnoLixApi;

    /**
     * Private so that instances come only from getInstance, which caches them.
     */
    private GarnoLixApi(Context context, String apiKey) {
        if (context == null) {
            throw new IllegalArgumentException("No context provided");
        }

        if (apiKey == null) {
            throw new IllegalArgumentException("No ApiKey provided");
        }

        mGarnoLixApi = new GarnoLixApiInternal(context, apiKey);
    }

    private GarnoLixApi(Context context, String apiKey, UUID userId) {
        if (context == null) {
            throw new IllegalArgumentException("No context provided");
        }

        if (apiKey == null) {
            throw new IllegalArgumentException("No ApiKey provided");
        }

        if (userId == null) {
            throw new IllegalArgumentException("No UserId provided");
        }

        mGarnoLixApi = new GarnoLixApiInternal(context, apiKey, userId);
    }

    /**
     * This is the method you should use to get this Api object. Never instantiate it on your own.
     *
     * @param context the android context object represents your app. You can use <code>this</code> if you created the GarnoLix object in an {@link android.app.Activity}
     * @param apiKey  a valid API key for this app
     * @return the instance of this class you can use to talk with the server
     */
    public static synchronized GarnoLixApi getInstance(Context context, String apiKey) {
        // A null context or apiKey gets past the cache lookup and then fails in the constructor
        // with IllegalArgumentException. The failed entry is not stored, but the empty inner map
        // may already be stored.
        if (!contextMap.containsKey(context)) {
            contextMap.put(context, new HashMap<String, WeakReference<GarnoLixApi>>());
        }
        Map<String, WeakReference<GarnoLixApi>> apiKeyMap = contextMap.get(context);
        // Repeated calls with the same context and key return the same instance. A different key
        // with the same context creates a separate instance.
        GarnoLixApi api = apiKeyMap.containsKey(apiKey) ? apiKeyMap.get(apiKey).get() : null;
        if (api == null) {
            api = new GarnoLixApi(context, apiKey);
            apiKeyMap.put(apiKey, new WeakReference<>(api));
        }
        return api;
    }

    /**
     * This version of getInstance allows you to set a User Id on the client.
     *
     * @param context the android context object represents your app. You can use <code>this</code> if you created the GarnoLix object in an {@link android.app.Activity}
     * @param apiKey  a valid API key for this app
     * @param userId  this is the user id your app uses, it can be any valid UUID
     * @return the instance of this class you can use to talk with the server
     */
    public static synchronized GarnoLixApi getInstance(Context context, String apiKey, UUID userId) {
        if (!contextMap.containsKey(context)) {
            contextMap.put(context, new HashMap<String, WeakReference<GarnoLixApi>>());
        }
        Map<String, WeakReference<GarnoLixApi>> apiKeyMap = contextMap.get(context);
        // The cache key joins the api key and the UUID text, for example "key" + uuid gives "key"
        // followed by the 36-character UUID, so each user id gets its own instance.
        GarnoLixApi api = apiKeyMap.containsKey(apiKey + userId) ? apiKeyMap.get(apiKey + userId).get() : null;
        if (api == null) {
            api = new GarnoLixApi(context, apiKey, userId);
            apiKeyMap.put(apiKey + userId, new WeakReference<>(api));
        }

        //user id and apikey only version is always accessible by apikey
        if (!apiKeyMap.containsKey(apiKey)) {
            apiKeyMap.put(apiKey, apiKeyMap.get(apiKey + userId));
        }

        return api;
    }

    @Keep
    public void addCustomIp(String ip) {
        try {
            mGarnoLixApi.addCustomIp(ip);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Add a custom status object.
     */
    @Keep
    public void addStatusObject(String key, String value) {
        try {
            mGarnoLixApi.addStatusObject(key, value);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * This will cancel the current health check submission
     */
    @Keep
    public synchronized void cancelHealthCheckSubmission() {
        try {
            mGarnoLixApi.resetHealthCheck();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Checks the supplied WiFi password for special characters.
     *
     * @param password the WiFi network password that the user is trying to connection to
     */
    @Keep
    public void checkWiFiPasswordForSpecialCharacters(String password) {
        try {
            mGarnoLixApi.checkWiFiPasswordForSpecialCharacters(password);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Keep
    public void clearStatusObjects() {
        try {
            mGarnoLixApi.clearStatusObjects();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Connect the LiveView client
     */
    @Keep
    public void connectLiveViewClient() {
        try {
            mGarnoLixApi.connectLiveViewClient();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Connect the proxy client
     */
    @Keep
    public void connectProxyClient() {
        try {
            mGarnoLixApi.connectProxyClient();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Connect the Remote Control client
     */
    @Keep
    public void connectRemoteControlClient() {
        try {
            mGarnoLixApi.connectRemoteControlClient();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Keep
    public synchronized void destroy() {
        try {
            mGarnoLixApi.destroy();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Keep
    public void disconnectLiveViewClient() {
        try {
            mGarnoLixApi.stopLiveView();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Keep
    public void disconnectProxyClient() {
        try {
            mGarnoLixApi.stopProxy();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Disconnect the Remote Control client
     */
    @Keep
    public void disconnectRemoteControlClient() {
        try {
            mGarnoLixApi.stopRemote();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Keep
    public void generateUsername(GarnoLixCallback<String> callback) {
        try {
            mGarnoLixApi.generateUsername(callback);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Get the client configuration.
     */
    public void getClientConfig(GarnoLixCallback<JSONObject> responseCallback) {
        // Unlike most methods here, exceptions are not caught and reach the caller.
        mGarnoLixApi.fetchConfig(responseCallback);
    }

    /**
     * Get the self help URL
     *
     * @return String The self-help URL for this profile, or null on failure
     */
    @Keep
    public synchronized String getSelfHelpUrl() {
        // Returns null if the internal call throws.
        try {
            return mGarnoLixApi.getSelfHelpUrl();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return null;
        }
    }

    /**
     * @return the current user id
     */
    @Keep
    public String getUserId() {
        // Returns null if the internal call throws.
        try {
            return mGarnoLixApi.getUserId();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return null;
        }
    }

    /**
     * Initialize the LiveView room
     */
    @Keep
    public void liveViewInitializeRoom() {
        try {
            mGarnoLixApi.initLiveViewRoom();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Send a state message
     */
    @Keep
    public void liveViewSendState(String state) {
        try {
            mGarnoLixApi.sendClientState(state);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Report that Remote Control has been paused
     */
    @Keep
    public void remoteControlPause() {
        try {
            mGarnoLixApi.pauseRemote();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Report that Remote Control has resumed
     */
    @Keep
    public void remoteControlResume() {
        try {
            mGarnoLixApi.resumeRemote();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Send the list of Remote Control features
     */
    @Keep
    public void remoteControlSendFeatures(List<String> remoteControlFeatures) {
        try {
            mGarnoLixApi.sendFeatures(remoteControlFeatures);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Report that the camera has been closed
     */
    @Keep
    public void remotePhotoClosed() {
        try {
            mGarnoLixApi.notifyImageClosed();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Report that the camera has been opened
     */
    @Keep
    public void remotePhotoOpened() {
        try {
            mGarnoLixApi.notifyImageOpened();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Retry the health check submission.
     */
    @Keep
    public synchronized void retryHealthCheckSubmission(GarnoLixCallback<Integer> callback) {
        try {
            mGarnoLixApi.checkHealthCheck(callback);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Start the full analysis of the network.
     *
     * @param analysisHandler notified of events of the analysis
     */
    @Keep
    public synchronized void runAnalysis(GarnoLixAnalysisHandler analysisHandler) {
        try {
            // Reads the user id only to write it to the debug log before starting the analysis.
            Log.d("XD", "USERID: " + this.getUserId());
            // Starting the analysis and the other synchronized calls lock on this instance, so
            // they cannot overlap on the same instance.
            mGarnoLixApi.runAnalysis(analysisHandler);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Start a quick analysis of the network.
     *
     * @param analysisHandler notified of events of the analysis
     */
    @Keep
    public synchronized void runQuickAnalysis(GarnoLixAnalysisHandler analysisHandler) {
        try {
            mGarnoLixApi.runQuickAnalysis(analysisHandler);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Set an additional health check configuration.
     *
     * @param type the additional health check configuration
     */
    @Keep
    public synchronized void setAdditionalHealthCheckConfig(String type) {
        try {
            mGarnoLixApi.setExtraConfig(type);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Keep
    public void setCheckForBatterySaver(boolean checkForBatterySaverMode) {
        // Not wrapped in try/catch, so exceptions reach the caller.
        mGarnoLixApi.setCheckForBatterySaver(checkForBatterySaverMode);
    }

    /**
     * Set the user email.
     *
     * @param email the user email
     */
    @Keep
    public void setEmail(String email) {
        try {
            mGarnoLixApi.setEmail(email);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Set the listener for events on the LiveView connection
     */
    @Keep
    public void setLiveViewHandler(GarnoLixLiveViewHandler liveViewInterface) {
        try {
            mGarnoLixApi.setLiveViewListener(liveViewInterface);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Set the user's first and last name.
     */
    @Keep
    public void setName(String firstName, String lastName) {
        try {
            mGarnoLixApi.setName(firstName, lastName);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Set the listener for events on the proxy connection
     */
    @Keep
    public void setProxyClientHandler(GarnoLixProxyHandler proxyHandler) {
        try {
            mGarnoLixApi.setProxyHandler(proxyHandler);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Set the listener for events on the Remote Control connection
     */
    @Keep
    public void setRemoteControlHandler(RemoteController remoteController) {
        try {
            mGarnoLixApi.setRemoteController(remoteController);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    public void setSpeedTestCallback(GarnoLixCallback<Pair<Double, Double>> callback) {
        // Not wrapped in try/catch, so exceptions reach the caller.
        mGarnoLixApi.setSpeedTestCallback(callback);
    }

    @Keep
    public void setUsername(String username) {
        try {
            mGarnoLixApi.setUsername(username);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Start a health check, reporting its result and progress.
     */
    @Keep
    public synchronized void startHealthCheck(GarnoLixCallback<Integer> completionCallback,
                             GarnoLixCallback<Float> progressCallback) {
        try {
            mGarnoLixApi.startHealthCheck(completionCallback, progressCallback);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Use this to record app-specific events
     *
     * @param event the event name
     */
    @Keep
    public void trackEvent(String event) {
        try {
            mGarnoLixApi.trackEvent(event);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Send a photo
     *
     * @param photo the image bytes
     */
    @Keep
    public void trackPhoto(byte[] photo, GarnoLixCallback<Boolean> callback) {
        try {
            mGarnoLixApi.trackPhoto(photo, callback);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }
}
