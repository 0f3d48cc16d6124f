/*
 * Runs the SDK's network diagnosis on an Android device and tears it down again. A run passes gate
 * checks for an existing run, Wi-Fi, location permission, battery saver and location services,
 * gets a fresh analysisId and a server session, then builds a tree of parallel and sequential
 * tasks from the AnalysisConfig and starts it. One HttpApi, RealtimeClient and ClientIdStore, made
 * in the constructor, are shared by the proxy, live-view and remote-control clients and by every
 * task. Most transitions go through helper runnables and callbacks that are given this. The run
 * state (analysisRunning, sessionToken, terminated, tasks, the wake lock) is mostly changed inside
 * synchronized methods. A separate health-check mode reuses the same state, with the session token
 * "HEALTH_CHECK" and a fixed config.
 */
package com.garnolix.androidsdk;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.Keep;

import com.garnolix.androidsdk.client.AnalysisConfig;
import com.garnolix.androidsdk.client.LiveViewClient;
import com.garnolix.androidsdk.client.ProxyClient;
import com.garnolix.androidsdk.client.RealtimeClient;
import com.garnolix.androidsdk.client.RemoteControlClient;
import com.garnolix.androidsdk.http.HttpApi;
import com.garnolix.androidsdk.helpers.Log2;
import com.garnolix.androidsdk.helpers.WifiScanSnapshot;
import com.garnolix.androidsdk.storage.ClientIdStore;
import com.garnolix.androidsdk.tasks.BaseTask;
import com.garnolix.androidsdk.tasks.ParallelTask;
import com.garnolix.androidsdk.tasks.SequentialTask;
import com.garnolix.androidsdk.discovery.ARPDiscoveryTask;
import com.garnolix.androidsdk.discovery.ARPHostnameQueryTask;
import com.garnolix.androidsdk.discovery.BroadcastDiscoveryTask;
import com.garnolix.androidsdk.discovery.ConnectivityCheckTask;
import com.garnolix.androidsdk.discovery.DnsLookupTask;
import com.garnolix.androidsdk.discovery.DnsQueryTask;
import com.garnolix.androidsdk.discovery.DynamicPingBlasterTargetResolverTask;
import com.garnolix.androidsdk.discovery.HnapInformationTask;
import com.garnolix.androidsdk.discovery.HttpDeviceDiscoveryTask;
import com.garnolix.androidsdk.discovery.IdentifyTask;
import com.garnolix.androidsdk.discovery.LocalDevicePingTask;
import com.garnolix.androidsdk.discovery.LocationTask;
import com.garnolix.androidsdk.discovery.MtrTask;
import com.garnolix.androidsdk.discovery.NetworkMapTask;
import com.garnolix.androidsdk.discovery.NsdDiscoveryTask;
import com.garnolix.androidsdk.discovery.NsdTask;
import com.garnolix.androidsdk.discovery.PingBlasterTask;
import com.garnolix.androidsdk.discovery.RouterHttpTask;
import com.garnolix.androidsdk.discovery.SpeedTestTask;
import com.garnolix.androidsdk.discovery.SsdpQueryTask;
import com.garnolix.androidsdk.discovery.StatusObjectFetchTask;
import com.garnolix.androidsdk.discovery.TcpPortCheckTask;
import com.garnolix.androidsdk.discovery.TracerouteTask;
import com.garnolix.androidsdk.discovery.UdpPortCheckTask;
import com.garnolix.androidsdk.discovery.UdpSessionTimeoutCheckTask;
import com.garnolix.androidsdk.discovery.WanSoapTask;
import com.garnolix.androidsdk.discovery.WifiInfoTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class GarnoLixApiInternal {
    final String apiKey;
    final Handler mainHandler = new Handler();
    RealtimeClient realtimeClient;
    HttpApi httpApi;
    final ClientIdStore clientIdStore;
    /**
     * Set from SystemClock.elapsedRealtime() when timeouts are scheduled or a health check starts,
     * so the progress runnables can measure elapsed time from it.
     */
    long analysisStartTime;
    boolean analysisRunning;
    /**
     * Default of 4.5 * 60 * 1000 = 270000 ms. startAnalysis replaces it with the config's max scan
     * time, and it is cast to int when posted.
     */
    float analysisTimeoutMillis = 4.5f * 60 * 1000;
    GarnoLixAnalysisHandler analysisHandler;
    private final UUID clientId;
    private final Context context;
    private String selfHelpUrl = null;
    /**
     * Every task passed through registerTask, which terminateAnalysis walks to cancel. The same
     * task added twice appears once, because this is a set.
     */
    Set<BaseTask> tasks = new HashSet<BaseTask>();
    String analysisId = null;
    private Map<String, String> statusObjects;
    private List<String> customIps;
    /**
     * Reset to 0 by beginAnalysis. tryStartAnalysis gives up with onErrorNoInternetConnection once
     * it reaches 3 while no analysis is running.
     */
    int connectAttempts = 0;
    private PowerManager.WakeLock wakeLock;
    private LiveViewClient liveViewClient;
    private RemoteControlClient remoteControlClient;
    String sessionToken = null;
    BroadcastReceiver wifiReceiver = new WifiChangeReceiver(this);
    String networkSsid = null;
    boolean quickAnalysis = false;
    Runnable timeoutRunnable;
    Runnable progressRunnable;
    private IntentFilter wifiFilter;
    private IntentFilter powerSaveFilter;
    BroadcastReceiver powerSaveReceiver = new PowerSaveReceiver(this);
    private boolean checkBatterySaver = false;

    /**
     * Set by terminateAnalysis and cleared only by beginAnalysis. While it is set,
     * tryStartAnalysis ends the run instead of starting or retrying it.
     */
    boolean terminated = false;

    /**
     * Handlers whose onDataPersisted is held back because httpApi was still busy when the analysis
     * ended. Their wake lock is also kept until then.
     */
    Set<GarnoLixAnalysisHandler> pendingPersistHandlers = new HashSet<GarnoLixAnalysisHandler>();
    private ProxyClient proxyClient;
    GarnoLixCallback<Pair<Double, Double>> speedTestCallback = null;

    /**
     * Attached to every registered task, so a task can report back to this object when it
     * finishes.
     */
    private GarnoLixCallback<Pair<BaseTask, Boolean>> taskCallback = new TaskRemovalCallback(this);

    /**
     * Installed on httpApi in the constructor as its idle callback, which is where handlers held
     * in pendingPersistHandlers can be finished later.
     */
    private GarnoLixCallback<Void> idleCallback = new FlushPendingCallback(this);
    Runnable healthProgressRunnable;
    Runnable healthCleanupRunnable;
    /**
     * Set to false when a health check starts. resetHealthCheck and checkHealthCheck act only
     * while it is true and the token is "HEALTH_CHECK".
     */
    boolean healthCheckPending = false;
    /**
     * Raw JSON applied over the fixed health-check config in startHealthCheck. Normal analyses
     * never read it.
     */
    private String extraConfigJson = null;

    GarnoLixApiInternal(Context context, String apiKey) {
        this(context, apiKey, null);
    }

    /**
     * With a null clientId, the id already kept in ClientIdStore is used. A given id replaces the
     * stored one, so later instances built without an id pick it up.
     */
    GarnoLixApiInternal(Context context, String apiKey, UUID clientId) {
        this.context = context;
        this.apiKey = apiKey;

        clientIdStore = new ClientIdStore(this.context);
        statusObjects = new HashMap<String, String>();
        customIps = new ArrayList<String>();
        if (clientId == null) {
            this.clientId = clientIdStore.getClientId();
        } else {
            this.clientId = clientId;

            clientIdStore.setClientId(clientId);
        }
        // Wi-Fi state, network state and network-id changes all go to wifiReceiver. The filters
        // are only used once a session starts in startTasks.
        wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        powerSaveFilter = new IntentFilter();

        powerSaveFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

        // The base URL can be overridden through the "garnolix.api" system property.
        // updateSelfHelpUrl reads the same property with the same default, so both stay pointed at
        // one server.
        httpApi = new HttpApi(this.context, System.getProperty("garnolix.api", "https://global.vendor.example/api"), apiKey);
        httpApi.setIdleCallback(idleCallback);
        realtimeClient = new RealtimeClient(this.context, clientIdStore, httpApi, this.apiKey, this.clientId);
        proxyClient = new ProxyClient(this.context, clientIdStore, httpApi, this.apiKey, this.clientId);
        liveViewClient = new LiveViewClient(this.context, clientIdStore, httpApi, this.apiKey, this.clientId);
        remoteControlClient = new RemoteControlClient(this.context, clientIdStore, httpApi, this.apiKey, this.clientId);

        // Must come last, because it uses realtimeClient. When the store says no client exists for
        // this apiKey, it asks the server to create one.
        checkClientRegistered();
    }

    // DhcpInfo keeps the first octet in the lowest byte
    private static String formatIp(int ip) {
        return (ip         & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF);
    }

    /**
     * Accepts Wi-Fi or Ethernet as the active network type. Anything else, including no active
     * network, reports onErrorNoInternetConnection and leaves the state as it was. Otherwise it
     * starts a new attempt with a new random analysisId, zero connect attempts and the terminated
     * flag cleared.
     */
    synchronized void beginAnalysis(GarnoLixAnalysisHandler handler) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connection = conManager.getActiveNetworkInfo();
        boolean isConnectedToWifi = connection != null && (connection.getType() == ConnectivityManager.TYPE_WIFI || connection.getType() == ConnectivityManager.TYPE_ETHERNET);
        if (!isConnectedToWifi) {
            handler.onErrorNoInternetConnection();
            return;
        }
        analysisId = UUID.randomUUID().toString();
        connectAttempts = 0;
        terminated = false;
        tryStartAnalysis(handler);
    }

    /**
     * The handler comparison makes repeat calls for the same handler cheap: the wake lock,
     * onAnalysisStarted and analysisRunning are set up only on the first call. The timeout is
     * still re-read from config, the timers are rescheduled, and a new analysis-id request goes
     * out on every call.
     */
    synchronized void startAnalysis(GarnoLixAnalysisHandler handler, WifiScanSnapshot status, AnalysisConfig config) {
        if (analysisHandler != handler) {
            analysisHandler = handler;
            acquireWakeLock();
            handler.onAnalysisStarted();
            analysisRunning = true;
        }

        analysisTimeoutMillis = config.getMaxScanTimeMillis();

        scheduleTimeouts();

        requestAnalysisId(status, config);
    }

    /**
     * The checks run in a fixed order and the first failure stops the run. The location-permission
     * and location-services hooks abort only when the handler returns true, so a handler can
     * choose to continue without them. The battery-saver check applies only after
     * setCheckForBatterySaver(true). An exception from the location-provider query is ignored, and
     * the run continues as if the check passed.
     */
    private synchronized void checkAndStart(GarnoLixAnalysisHandler handler, boolean quick) {
        if (analysisRunning) {
            handler.onErrorAnalysisAlreadyRunning();
            return;
        }

        // Stored before any check can fail, so a rejected quick run still leaves quickAnalysis set
        // until the next call.
        quickAnalysis = quick;

        WifiScanSnapshot snapshot = WifiScanSnapshot.fromContext(context);
        if (snapshot.ipAddress.equals("0.0.0.0")) {
            handler.onErrorNoWifi();
            return;
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            if (handler.onMissingLocationPermission()) {
                return;
            }
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode() && checkBatterySaver) {
            handler.onWarningBatterySaverOn();
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && handler.onLocationServicesDisabled()) {
                return;
            }
        } catch (Exception e) {
        }

        // All gates passed. The actual start is left to NetworkCheckTask, which is given both this
        // and the handler.
        new NetworkCheckTask(this, handler).execute();
    }

    /**
     * Null when self-help is off in the config. When it is on, the query parameter named
     * analysisId carries the session token, runId carries the local analysisId, and clientId is
     * the UUID string.
     */
    private void updateSelfHelpUrl(AnalysisConfig config, String sessionToken, String analysisId) {
        selfHelpUrl = config.isSelfHelpEnabled() ? (System.getProperty("garnolix.api", "https://global.vendor.example/api") + "/self-help?apiKey=" + apiKey + "&clientId=" + clientId.toString() + "&analysisId=" + sessionToken + "&runId=" + analysisId) : null;
    }

    /**
     * Every task that is registered gets taskCallback and goes into tasks, so terminateAnalysis
     * can cancel it.
     */
    private void registerTask(BaseTask task) {
        task.addCallback(taskCallback);
        tasks.add(task);
    }

    /**
     * Sends three device-state flags with the analysis request: location permission denied (only
     * checked on API 23+), network location provider off, and power-save mode on (only read on API
     * 21+). A failing provider query counts as enabled. The fourth boolean is false here, while
     * checkHealthCheck passes true in the same position.
     */
    synchronized void requestAnalysisId(WifiScanSnapshot snapshot, AnalysisConfig config) {

        boolean locationPermissionDenied = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        boolean locationServicesDisabled = false;
        try {
            locationServicesDisabled = !((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }
        boolean batterySaverActive = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode() : false;
        httpApi.sendAnalysis(clientId, analysisId, quickAnalysis, false, locationPermissionDenied, locationServicesDisabled, batterySaverActive, new AnalysisIdCallback(this, snapshot, config));
    }

    /**
     * Builds the whole task tree first and starts it only on the last line, so any child or step
     * added before then runs. outerTask runs in parallel innerTask, speedTestSerial,
     * portCheckParallel and the optional Wi-Fi, location, MTR, network-map and HNAP tasks.
     * innerTask runs dnsSerial, localServicesSerial and the optional identify task.
     * localServicesSerial runs local discovery first and the resolved-service tasks after it.
     */
    void startTasks(WifiScanSnapshot snapshot, AnalysisConfig config, String sessionToken) {
        this.sessionToken = sessionToken;
        realtimeClient.setSessionToken(sessionToken);
        updateSelfHelpUrl(config, sessionToken, analysisId);
        // Receivers are registered only once a session token exists. The unregister methods ignore
        // IllegalArgumentException, because a run can end before this point is reached.
        registerWifiReceiver();
        registerPowerSaveReceiver();

        realtimeClient.setMaskAddresses(config.isMaskAddresses());

        ParallelTask outerTask = new ParallelTask(context, "OuterParallel");
        ParallelTask innerTask = new ParallelTask(context, "InnerParallel");
        SequentialTask dnsSerial = new SequentialTask(context, "DNSSerial");
        SequentialTask speedTestSerial = new SequentialTask(context, "SpeedTestSerialTask");
        SequentialTask localServicesSerial = new SequentialTask(context, "LocalServicesSerial");
        ParallelTask resolvedServicesParallel = new ParallelTask(context, "ResolvedServicesParallel");
        ParallelTask localServiceDiscoveryParallel = new ParallelTask(context, "LocalServiceDiscoveryParallel");
        ParallelTask portCheckParallel = new ParallelTask(context, "PortCheckParallel");
        SequentialTask directDiscoverySerial = new SequentialTask(context, "DirectDiscoverySerial");
        ParallelTask arpRequiredParallelTask = new ParallelTask(context, "ARPRequredDiscoveryParallel");

        outerTask.addChild(innerTask);
        outerTask.addChild(speedTestSerial);
        outerTask.addChild(portCheckParallel);

        innerTask.addChild(dnsSerial);
        innerTask.addChild(localServicesSerial);

        localServiceDiscoveryParallel.addChild(directDiscoverySerial);

        localServicesSerial.addStep(localServiceDiscoveryParallel);
        localServicesSerial.addStep(resolvedServicesParallel);

        // The structural nodes are registered like leaf tasks, so terminateAnalysis also cancels
        // the containers and not just their children.
        registerTask(outerTask);
        registerTask(innerTask);
        registerTask(dnsSerial);
        registerTask(speedTestSerial);
        registerTask(localServicesSerial);
        registerTask(resolvedServicesParallel);
        registerTask(localServiceDiscoveryParallel);
        registerTask(portCheckParallel);
        registerTask(directDiscoverySerial);
        registerTask(arpRequiredParallelTask);

        outerTask.addCallback(new OuterParallelCallback(this, sessionToken));

        TracerouteTask tracerouteTask = null;

        // Masked addresses turn traceroute off. Its position depends on quickAnalysis: a full run
        // puts it first in speedTestSerial, ahead of the speed test, and a quick run appends it to
        // dnsSerial further down.
        if (config.isTracerouteEnabled() && !config.isMaskAddresses()) {
            tracerouteTask = new TracerouteTask(context, realtimeClient, config);
            registerTask(tracerouteTask);
            if (!quickAnalysis) {
                speedTestSerial.addStep(tracerouteTask);
            }
        }
        if (config.isSpeedTestEnabled()) {
            SpeedTestTask speedTestTask = new SpeedTestTask(context, realtimeClient, config);
            // The result callback is attached only when a speed-test callback was already set
            // before startTasks ran. Setting one later has no effect on the current run.
            if (speedTestCallback != null){
                speedTestTask.addCallback(new SpeedTestResultCallback(this, speedTestTask));
            }
            registerTask(speedTestTask);
            speedTestSerial.addStep(speedTestTask);
        }
        PingBlasterTask pingBlasterTask = null;
        if (config.isPingBlasterEnabled()) {
            pingBlasterTask = new PingBlasterTask(context, realtimeClient, config);
            registerTask(pingBlasterTask);
        }

        // When both are enabled, the order in speedTestSerial is traceroute, speed test, dynamic
        // target resolver, then ping blaster, so resolved targets exist before pinging starts. The
        // resolver's callback holds pingBlasterTask, which is null when the ping blaster is
        // disabled.
        if (config.isDynamicPingBlasterEnabled()) {
            DynamicPingBlasterTargetResolverTask dynamicResolver = new DynamicPingBlasterTargetResolverTask(context, realtimeClient, config);
            dynamicResolver.setResultCallback(new StringSetCallback(this, pingBlasterTask));
            speedTestSerial.addStep(dynamicResolver);
        }
        if (config.isPingBlasterEnabled()) {
            speedTestSerial.addStep(pingBlasterTask);
        }

        if (config.isIdentifyEnabled()) {
            BaseTask identifyTask = new IdentifyTask(context, realtimeClient, snapshot.gateway, 80);
            registerTask(identifyTask);
            innerTask.addChild(identifyTask);
        }
        if (config.isDnsLookupEnabled()) {
            BaseTask dnsLookupTask = new DnsLookupTask(context, realtimeClient, config);
            dnsLookupTask.addCallback(taskCallback);
            dnsSerial.addStep(dnsLookupTask);
        }
        // This step is added after the DNS lookup step, so in a quick run traceroute comes right
        // after the lookup. The later DNS-query, router-HTTP and connectivity steps follow it.
        if (tracerouteTask != null && quickAnalysis) {
            dnsSerial.addStep(tracerouteTask);
        }
        if (config.isWifiInfoEnabled()) {
            BaseTask wifiInfoTask = new WifiInfoTask(context, config, realtimeClient);
            registerTask(wifiInfoTask);
            outerTask.addChild(wifiInfoTask);
        }
        if (config.isLocationEnabled()) {
            BaseTask locationTask = new LocationTask(context, realtimeClient, config);
            registerTask(locationTask);
            outerTask.addChild(locationTask);
        }
        SsdpQueryTask ssdpQueryTask = null;
        if (config.isSsdpQueryEnabled()) {
            ssdpQueryTask = new SsdpQueryTask(context, realtimeClient, config, snapshot.gateway, snapshot.ipAddress);
            registerTask(ssdpQueryTask);
            localServiceDiscoveryParallel.addChild(ssdpQueryTask);
        }

        // NsdTask is given its discovery task and placed after it in one serial chain, so service
        // resolution begins only after discovery has run.
        NsdTask nsdTask = null;
        if (config.isNsdEnabled()) {
            NsdDiscoveryTask nsdDiscoveryTask = new NsdDiscoveryTask(context, realtimeClient, snapshot.ipAddress, config);
            registerTask(nsdDiscoveryTask);
            nsdTask = new NsdTask(context, realtimeClient, config);
            registerTask(nsdTask);
            nsdTask.setDiscovery(nsdDiscoveryTask);
            SequentialTask nsdSerialTask = new SequentialTask(context, "NsdSerial");
            registerTask(nsdSerialTask);
            nsdSerialTask.addStep(nsdDiscoveryTask);
            nsdSerialTask.addStep(nsdTask);
            localServiceDiscoveryParallel.addChild(nsdSerialTask);
        }

        ARPDiscoveryTask arpTask = null;
        if (config.isArpEnabled()) {
            arpTask = new ARPDiscoveryTask(context, realtimeClient, config, snapshot.gateway);
            registerTask(arpTask);
            directDiscoverySerial.addStep(arpTask);
        }

        // Added even when ARP is disabled, so the HTTP discovery task still runs inside
        // directDiscoverySerial. In that case it receives a null arpTask.
        directDiscoverySerial.addStep(arpRequiredParallelTask);

        HttpDeviceDiscoveryTask httpDeviceDiscoveryTask = null;
        if (config.isHttpDeviceDiscoveryEnabled()) {
            httpDeviceDiscoveryTask = new HttpDeviceDiscoveryTask(context, realtimeClient, config, snapshot.gateway, arpTask);
            registerTask(httpDeviceDiscoveryTask);
            arpRequiredParallelTask.addChild(httpDeviceDiscoveryTask);
        }

        // Needs both flags, because the hostname query is built on the ARP task's results.
        if (config.isArpHostnameQueryEnabled() && config.isArpEnabled()) {
            ARPHostnameQueryTask arpHostnameQueryTask = new ARPHostnameQueryTask(context, realtimeClient, snapshot.gateway, arpTask);
            registerTask(arpHostnameQueryTask);
            arpRequiredParallelTask.addChild(arpHostnameQueryTask);
        }

        BroadcastDiscoveryTask broadcastDiscoveryTask = null;
        if (config.isBroadcastDiscoveryEnabled()) {
            broadcastDiscoveryTask = new BroadcastDiscoveryTask(context, realtimeClient, config);
            registerTask(broadcastDiscoveryTask);
            localServiceDiscoveryParallel.addChild(broadcastDiscoveryTask);
        }
        if (config.isDnsQueryEnabled()) {
            BaseTask dnsQueryTask = new DnsQueryTask(context, realtimeClient, config);
            registerTask(dnsQueryTask);
            dnsSerial.addStep(dnsQueryTask);
        }
        if (config.isRouterHttpEnabled()) {
            BaseTask routerHttpTask = new RouterHttpTask(context, realtimeClient, snapshot.gateway);
            registerTask(routerHttpTask);
            dnsSerial.addStep(routerHttpTask);
        }
        if (config.isConnectivityCheckEnabled()) {
            BaseTask connectivityCheckTask = new ConnectivityCheckTask(context, realtimeClient, config);
            registerTask(connectivityCheckTask);
            dnsSerial.addStep(connectivityCheckTask);
        }
        if (config.isLocalDevicePingEnabled()) {
            // The resolved-services tasks receive whichever discovery tasks were created, and any
            // of them may be null when disabled. Because resolvedServicesParallel is the second
            // step of localServicesSerial, these tasks start only after the discovery step has
            // finished.
            BaseTask localDevicePingTask = new LocalDevicePingTask(context, realtimeClient, config, ssdpQueryTask, nsdTask, httpDeviceDiscoveryTask, arpTask, broadcastDiscoveryTask, snapshot.gateway, customIps);
            // The list gathered through addCustomIp goes to this run, and a new empty list takes
            // its place, so IPs added later belong to the next run. Without local device ping, the
            // gathered IPs carry over instead.
            customIps = new ArrayList<String>();
            registerTask(localDevicePingTask);
            resolvedServicesParallel.addChild(localDevicePingTask);
        }
        if (config.isStatusObjectFetchEnabled() && !config.isMaskAddresses()) {
            // statusObjects is handed over as is, unlike customIps it is not replaced afterwards,
            // and clearStatusObjects empties this same map.
            BaseTask statusObjectFetchTask = new StatusObjectFetchTask(context, realtimeClient, config, clientIdStore, ssdpQueryTask, nsdTask, httpDeviceDiscoveryTask, statusObjects);
            registerTask(statusObjectFetchTask);
            resolvedServicesParallel.addChild(statusObjectFetchTask);
        }
        if (config.isWanSoapEnabled()) {
            BaseTask wanSoapTask = new WanSoapTask(context, realtimeClient, config, ssdpQueryTask, snapshot.gateway);
            registerTask(wanSoapTask);
            resolvedServicesParallel.addChild(wanSoapTask);
        }
        if (config.isTcpPortCheckEnabled()) {
            BaseTask tcpPortCheckTask = new TcpPortCheckTask(context, realtimeClient, config);
            registerTask(tcpPortCheckTask);
            portCheckParallel.addChild(tcpPortCheckTask);
        }
        if (config.isUdpPortCheckEnabled()) {
            BaseTask udpPortCheckTask = new UdpPortCheckTask(context, realtimeClient, config);
            registerTask(udpPortCheckTask);
            portCheckParallel.addChild(udpPortCheckTask);
        }
        if (config.isUdpSessionTimeoutEnabled()) {
            BaseTask udpSessionTimeoutTask = new UdpSessionTimeoutCheckTask(context, realtimeClient, config);
            registerTask(udpSessionTimeoutTask);
            portCheckParallel.addChild(udpSessionTimeoutTask);
        }
        if (config.isMtrEnabled()) {
            BaseTask mtrTask = new MtrTask(context, realtimeClient, config);
            registerTask(mtrTask);
            outerTask.addChild(mtrTask);
        }
        if (config.isNetworkMapEnabled() && !config.isMaskAddresses()) {
            BaseTask networkMapTask = new NetworkMapTask(context, realtimeClient, config);
            registerTask(networkMapTask);
            outerTask.addChild(networkMapTask);
        }
        if (config.isHnapInformationTaskEnabled()) {
            BaseTask hnapInformationTask = new HnapInformationTask(context, realtimeClient, config, snapshot.gateway);
            registerTask(hnapInformationTask);
            outerTask.addChild(hnapInformationTask);
        }
        // The inner branch gets its own completion callback, which holds the ping blaster task
        // (null when it is disabled). This is set apart from OuterParallelCallback, which is given
        // the session token on the outer task.
        innerTask.addCallback(new DelayedCompletionCallback(this, pingBlasterTask));
        outerTask.start();
    }

    /**
     * The email, name and username senders all go through sendUserData with retry on. Their public
     * wrappers pass a null callback.
     */
    private void sendEmail(String email, GarnoLixCallback<Boolean> callback) {
        Map<String, String> emailData = new HashMap<String, String>();
        emailData.put("email", email);
        sendUserData(emailData, true, callback);
    }

    private void sendName(String firstName, String lastName, GarnoLixCallback<Boolean> callback) {
        Map<String, String> nameData = new HashMap<String, String>();
        nameData.put("firstName", firstName);
        nameData.put("lastName", lastName);
        sendUserData(nameData, true, callback);
    }

    private void sendEvent(String eventName, GarnoLixCallback<Boolean> callback) {
        sendEventData(eventName, true, callback);
    }

    /**
     * The eventName is kept in the callback so a failed send can be retried when retry is true.
     */
    void sendEventData(String eventName, boolean retry, GarnoLixCallback<Boolean> callback) {
        realtimeClient.sendUserEvent(eventName, new StringRetryCallback(this, callback, retry, eventName));
    }

    /**
     * The map and callback are kept inside MapRetryCallback, so a failed send can be sent again
     * with the same data when retry is true.
     */
    void sendUserData(Map<String, String> userData, boolean retry, GarnoLixCallback<Boolean> callback) {
        realtimeClient.sendUserProperties(userData, new MapRetryCallback(this, callback, retry, userData));
    }

    /**
     * Returns at once if a lock is already held, so repeat calls never stack acquisitions. Any
     * failure from the power service is ignored, and the analysis runs without a lock.
     */
    private synchronized void acquireWakeLock() {
        if (wakeLock != null) {
            return;
        }
        try {
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Network Helper Wake Lock");
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    /**
     * The check is per apiKey, so the same device with a different key registers again.
     */
    final void checkClientRegistered() {
        if (!clientIdStore.isClientCreated(apiKey)) {
            realtimeClient.createClient(new RetryOnFailureCallback(this));
        }
    }

    /**
     * Safe to call more than once: only the first call while running does the work. It clears both
     * timers and the receivers before the handler callbacks. When httpApi is still busy, the
     * handler and the wake lock are held until the idle callback fires. Otherwise the lock is
     * released and onDataPersisted follows right after onAnalysisComplete. The session token is
     * cleared even when there is no handler.
     */
    final synchronized void endAnalysisIfRunning() {
        if (!analysisRunning) {
            return;
        }
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.removeCallbacks(progressRunnable);
        analysisRunning = false;
        unregisterWifiReceiver();
        unregisterPowerSaveReceiver();
        if (analysisHandler != null) {
            realtimeClient.finishAnalysis();
            realtimeClient.disconnect();
            analysisHandler.onAnalysisComplete();
            if (sessionToken != null) {
                realtimeClient.sendComplete();
            }
            if (httpApi.isBusy()) {
                pendingPersistHandlers.add(analysisHandler);
            } else {
                releaseWakeLock();
                analysisHandler.onDataPersisted();
            }
            analysisHandler = null;
        }
        sessionToken = null;
    }

    /**
     * If release throws, wakeLock stays set, so a later call will try to release it again.
     */
    final synchronized void releaseWakeLock() {
        if (wakeLock == null) {
            return;
        }
        try {
            wakeLock.release();
            wakeLock = null;
        } catch (Exception e) {
        }
    }

    private void unregisterWifiReceiver() {
        try {
            context.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException ex) {
        }
    }

    private void unregisterPowerSaveReceiver() {
        try {
            context.unregisterReceiver(powerSaveReceiver);
        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * Three outcomes. After 3 attempts with no run active, it reports no internet and ends the
     * run. With no Wi-Fi address yet, it schedules IncrementRetryTask to run again in 5000 ms.
     * Otherwise it requests the client config, passing the snapshot on to ClientConfigCallback.
     */
    synchronized void tryStartAnalysis(GarnoLixAnalysisHandler handler) {
        if (terminated) {
            endAnalysisIfRunning();
            return;
        }
        WifiScanSnapshot status = WifiScanSnapshot.fromContext(context);

        // The analysisRunning check lets a run that has already started keep going, even past the
        // attempt limit.
        if (connectAttempts >= 3 && !analysisRunning) {
            handler.onErrorNoInternetConnection();
            endAnalysisIfRunning();
        } else if (status.ipAddress.equals("0.0.0.0")) {
            Log2.info("GarnoLixApi", "startAnalysis, no internet. mTerminated? " + terminated);
            if (terminated) {
                endAnalysisIfRunning();
            } else {
                mainHandler.postDelayed(new IncrementRetryTask(this, handler), 5000);
            }
            return;
        } else {
            realtimeClient.requestConfig(new ClientConfigCallback(this, handler, status));
        }
    }

    private void sendUsername(String username, GarnoLixCallback<Boolean> callback) {
        Map<String, String> usernameData = new HashMap<String, String>();
        usernameData.put("username", username);
        sendUserData(usernameData, true, callback);
    }

    /**
     * Setting terminated first stops any pending retry in tryStartAnalysis from starting a new
     * run. Every registered task is cancelled before the run is ended, so no task goes on
     * reporting into a finished session.
     */
    void terminateAnalysis (String reason) {
        Log2.info("GarnoLixApi", "Analysis Terminated", reason);
        terminated = true;
        // The server is told only when a session exists, which means sessionToken is set.
        if (realtimeClient != null && sessionToken != null) {
            realtimeClient.sendAnalysisTerminated(reason);
        }
        Log2.error("GarnoLixApi", "TERMINATE CALLED WITH " + tasks.size() + " TASKS REMAININGs");
        for (BaseTask task : tasks) {
            task.cancel();
        }
        endAnalysisIfRunning();
    }

    private void registerPowerSaveReceiver() {
        context.registerReceiver(powerSaveReceiver, powerSaveFilter);
    }

    private void registerWifiReceiver() {
        // The SSID at session start is kept in networkSsid, and the receiver gets access to it
        // through this object.
        networkSsid = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        context.registerReceiver(wifiReceiver, wifiFilter);
    }
    /**
     * Removing the previous runnables first means a second startAnalysis call replaces the timers
     * instead of adding a second pair. The start time is reset along with them. The progress
     * runnable first fires after 1000 ms.
     */
    private void scheduleTimeouts() {
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.removeCallbacks(progressRunnable);

        timeoutRunnable = new AnalysisTimeoutTask(this);
        progressRunnable = new AnalysisProgressTask(this);

        analysisStartTime = SystemClock.elapsedRealtime();

        mainHandler.postDelayed(timeoutRunnable, (int) analysisTimeoutMillis);
        mainHandler.postDelayed(progressRunnable, 1000);
    }
    /**
     * Acts only when a health check is in progress and marked pending. It frees the running flag
     * and clears the session token on both realtimeClient and httpApi, so a normal analysis can
     * start.
     */
    synchronized void resetHealthCheck() {
        if (sessionToken != null && sessionToken.equals("HEALTH_CHECK") && healthCheckPending) {
            analysisRunning = false;
            healthCheckPending = false;
            sessionToken = null;
            realtimeClient.setSessionToken(sessionToken);
            httpApi.setAnalysisId(null);
        }
    }
    public void setLiveViewListener(GarnoLixLiveViewHandler listener) {
        liveViewClient.setListener(listener);
    }
    public void setRemoteController(RemoteController controller) {
        remoteControlClient.setController(controller);
    }

    public void fetchConfig(GarnoLixCallback<JSONObject> callback){
        httpApi.getConfig(callback);
    }
    /**
     * Refused while any analysis or health check is running. Its only hard requirement is a
     * nonzero DHCP address; the other three network flags are logged and nothing more. A fixed
     * JSON config is loaded and optionally overlaid by the extra config; the result comes out of
     * HealthCheckDoneCallback. These tasks are not passed through registerTask, so they are not in
     * tasks.
     */
    synchronized void startHealthCheck(GarnoLixCallback<Integer> resultCallback, GarnoLixCallback<Float> progressCallback) {

        if (analysisRunning) {
            resultCallback.onResponse(GarnoLixApi.HEALTH_CHECK_ANALYSIS_RUNNING);
            return;
        }
        Log2.info("GarnoLixApiInternal", "startHealthCheck()");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        boolean hasActiveNetwork = networkInfo != null;
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        boolean isActiveNetworkWifi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        // A DHCP address of 0 means Wi-Fi has no lease, and the check stops with
        // HEALTH_CHECK_ERROR_NO_WIFI.
        boolean hasWiFiConnection = dhcpInfo != null && dhcpInfo.ipAddress != 0;
        Log2.info("GarnoLixApiInternal", "startHealthCheck() hasActiveNetwork=" + hasActiveNetwork);
        Log2.info("GarnoLixApiInternal", "startHealthCheck() isConnected=" + isConnected);
        Log2.info("GarnoLixApiInternal", "startHealthCheck() isActiveNetworkWifi=" + isActiveNetworkWifi);
        Log2.info("GarnoLixApiInternal", "startHealthCheck() hasWiFiConnection=" + hasWiFiConnection);
        if (!hasWiFiConnection) {
            resultCallback.onResponse(GarnoLixApi.HEALTH_CHECK_ERROR_NO_WIFI);
            return;
        }
        Log2.info("GarnoLixApiInternal", "startHealthCheck() wifi IP     :", formatIp(dhcpInfo.ipAddress));
        Log2.info("GarnoLixApiInternal", "startHealthCheck() wifi Gateway:", formatIp(dhcpInfo.gateway));
        // From here the health check occupies the same analysisRunning and sessionToken slots as a
        // normal run, which blocks runAnalysis until resetHealthCheck frees them.
        analysisRunning = true;
        sessionToken = "HEALTH_CHECK";
        realtimeClient.setSessionToken(sessionToken);
        healthCheckPending = false;
        String ipAddress = formatIp(dhcpInfo.ipAddress);
        String gateway = formatIp(dhcpInfo.gateway);
        AnalysisConfig config = new AnalysisConfig();
        // Fixed settings for the health check, such as a 45000 ms maxScanTimeMillis and the
        // lookup, ping and traceroute targets. An extra config, when set, is loaded over these
        // values.
        String configJson = "{\"identifyEnabled\":false,\"ssdpQueryTaskMaxScanTimeMillis\":15000,\"ssdpQueryTaskMaxFetchTimeMillis\":5000,\"nsdDiscoveryTaskTimeoutMillis\":5000,\"nsdTaskTimeoutMillis\":20000,\"nsdTaskRunTwice\":false,\"pingBlasterTaskMaxPings\":50,\"pingBlasterTaskMaxMillis\":30000,\"pingBlasterTaskMinPings\":5,\"localDevicePingBlasterTaskMaxPings\":50,\"localDevicePingBlasterTaskMinPings\":5,\"localDevicePingBlasterTaskTimeoutSeconds\":2,\"localDevicePingBlasterTaskDelayMillis\":40,\"localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis\":15000,\"maxScanTimeMillis\":45000,\"localDevicePingBlasterTaskTargetsPerBatch\":5,\"wifiInformationTaskTimeoutMillis\":20000,\"wifiInformationTaskScanDelayMillis\":10000,\"udpSessionTimeoutMaxTimeoutMillis\":119000,\"maxScanTimeText\":\"2 minutes\",\"wanSoapTaskInitialDelayMillis\":15000,\"httpDeviceDiscoveryEnabled\":false,\"localDevicePingBlasterTCPPingEnabled\":true,\"statusObjectFetchEnabled\":false,\"speedTestEnabled\":false,\"wanSoapTaskEnabled\":false,\"connectivityCheckEnabled\":false,\"dnsQueryEnabled\":true,\"tcpPortCheckEnabled\":false,\"udpPortCheckEnabled\":false,\"broadcastDiscoveryEnabled\":false,\"networkMapTracerouteEnabled\":false,\"hnapInformationTaskEnabled\":false,\"dnsLookupList\":[{\"hostname\":\"google.com\"}],\"pingBlasterTaskHostnameListNew\":[\"google.com:443\",\"8.8.8.8:53\",\"1.1.1.1:53\",\"208.67.222.222:53\"],\"healthCheckEnabled\":true,\"tracerouteList\":[\"google.com\",\"8.8.8.8\",\"1.1.1.1\",\"208.67.222.222\"],\"tracerouteCount\":2,\"tracerouteMaxHops\":10,\"tracerouteTaskMaxHops\":10,\"routerHTTPTimeoutMillis\":2500,\"arpMaxRuntimeMillis\":8000,\"localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis\":15000,  \"dnsURLToResolve\": \"google.com\"}";
        try {
            config.load(new JSONObject(configJson));
            // The extra config is loaded over the fixed defaults. If none is set, or it is
            // malformed, the defaults stay.
            if (extraConfigJson != null) {
                config.load(new JSONObject(extraConfigJson));
            }
        } catch (JSONException e) {
        }

        ParallelTask outerTask = new ParallelTask(context, "OuterTask");
        SequentialTask dnsSerialTask = new SequentialTask(context, "DNSSerial");
        outerTask.addChild(dnsSerialTask);
        dnsSerialTask.addStep(new DnsLookupTask(context, realtimeClient, config));
        dnsSerialTask.addStep(new TracerouteTask(context, realtimeClient, config));
        dnsSerialTask.addStep(new RouterHttpTask(context, realtimeClient, gateway));
        SequentialTask localServicesSerial = new SequentialTask(context, "LocalServicesDiscoverySerial");
        outerTask.addChild(localServicesSerial);
        ParallelTask localServicesParallel = new ParallelTask(context, "LocalServicesDiscoveryParallel");
        localServicesSerial.addStep(localServicesParallel);
        localServicesParallel.addChild(new SsdpQueryTask(context, realtimeClient, config, gateway, ipAddress));
        PingBlasterTask pingBlasterTask = new PingBlasterTask(context, realtimeClient, config);
        localServicesSerial.addStep(pingBlasterTask);
        SequentialTask nsdSerial = new SequentialTask(context, "NSDSerial");
        localServicesParallel.addChild(nsdSerial);
        NsdDiscoveryTask nsdDiscoveryTask = new NsdDiscoveryTask(context, realtimeClient, ipAddress, config);
        NsdTask nsdTask = new NsdTask(context, realtimeClient, config);
        nsdTask.setDiscovery(nsdDiscoveryTask);
        nsdSerial.addStep(nsdDiscoveryTask);
        nsdSerial.addStep(nsdTask);

        // ARP discovery and the hostname query share one serial chain, and the query is given the
        // discovery task, so it runs on discovery's results.
        SequentialTask arpSerialTask = new SequentialTask(context, "ARPSerialTask");
        localServicesParallel.addChild(arpSerialTask);
        ARPDiscoveryTask arpDiscoveryTask = new ARPDiscoveryTask(context, realtimeClient, config, gateway);
        arpSerialTask.addStep(arpDiscoveryTask);
        arpSerialTask.addStep(new ARPHostnameQueryTask(context, realtimeClient, gateway, arpDiscoveryTask));

        outerTask.addChild(new WifiInfoTask(context, config, realtimeClient));
        // No discovery tasks and an empty custom-IP list are passed, so local pinging here works
        // from the gateway address alone.
        outerTask.addChild(new LocalDevicePingTask(context, realtimeClient, config, null, null, null, null, null, formatIp(dhcpInfo.gateway), new ArrayList<String>()));
        analysisStartTime = SystemClock.elapsedRealtime();

        mainHandler.postDelayed(timeoutRunnable, (int) analysisTimeoutMillis);
        mainHandler.postDelayed(progressRunnable, 1000);

        // Taken after both configs are loaded, so an extra config can change the progress scale
        // and the cleanup delay. With the fixed JSON alone, the cleanup runnable fires after 45000
        // ms.
        final int maxScanTimeMillis = config.getMaxScanTimeMillis();
        final double startTime = SystemClock.uptimeMillis();
        // The first progress update runs 500 ms after start. The runnable gets the uptime at start
        // and the max scan time, so it can work out the fraction done.
        healthProgressRunnable = new ProgressUpdateRunnable(this, startTime, progressCallback, maxScanTimeMillis);
        mainHandler.postDelayed(healthProgressRunnable, 500);

        healthCleanupRunnable = new AnalysisCleanupTask(this, pingBlasterTask);
        mainHandler.postDelayed(healthCleanupRunnable, maxScanTimeMillis);
        outerTask.addCallback(new HealthCheckDoneCallback(this, resultCallback));
        outerTask.start();
    }

    public void setProxyHandler(GarnoLixProxyHandler handler) {
        proxyClient.setProxyHandler(handler);
    }

    public void sendClientState(String json) {
        liveViewClient.sendClientState(json);
    }

    public void sendFeatures(List<String> features) {
        remoteControlClient.sendFeatures(features);
    }

    /**
     * IPs gather here until the next startTasks that has local device ping enabled takes the list.
     */
    @Keep
    public void addCustomIp(String ipAddress) {
        customIps.add(ipAddress);
    }

    @Keep
    public void addStatusObject(String name, String value) {
        // Null or empty names and values are silently dropped. Repeating a name replaces its
        // earlier value.
        if (name == null || value == null || name.length() == 0 || value.length() == 0) {
            return;
        }
        statusObjects.put(name, value);
    }
    public void clearLiveViewListener() {
        liveViewClient.setListener(null);
    }
    /**
     * Single use: the flag is cleared before the request goes out, so a second call does nothing.
     * The submission uses a new random id instead of analysisId, and true in the position where
     * requestAnalysisId passes false.
     */
    synchronized void checkHealthCheck(GarnoLixCallback<Integer> onCompleteCallback) {
        if (sessionToken != null && sessionToken.equals("HEALTH_CHECK") && healthCheckPending) {
            healthCheckPending = false;
            httpApi.sendAnalysis(clientId, UUID.randomUUID().toString(), false, true, false, false, false, new HealthCheckSubmitCallback(this, onCompleteCallback));
        }
    }

    /**
     * Only startHealthCheck reads this, and only when the next health check starts.
     */
    void setExtraConfig(String json) {
        extraConfigJson = json;
    }

    public void clearProxyHandler() {
        proxyClient.setProxyHandler(null);
    }
    /**
     * Must be set before startTasks runs, because only then is the callback attached to the
     * speed-test task.
     */
    public void setSpeedTestCallback(GarnoLixCallback<Pair<Double, Double>> callback){
        speedTestCallback = callback;
    }

    @Keep
    public void checkWiFiPasswordForSpecialCharacters(String password) {
        Set<String> charSet = new HashSet<String>();
        for (char c : password.toCharArray()) {
            if ((c < '0') || (c > '9' && c < 'A') || (c > 'Z' && c < 'a') || (c > 'z')) {
                charSet.add(String.valueOf(c));
            }
        }
        realtimeClient.sendWifiPasswordDetails(charSet, password.length());
    }

    @Keep
    public void clearStatusObjects() {
        statusObjects.clear();
    }

    public void clearRemoteController() {
        remoteControlClient.setController(null);
    }
    @Keep
    public synchronized void destroy() {
        terminateAnalysis("explicitly-terminated");
    }

    public void connectLiveViewClient() {
        liveViewClient.connect(null);
    }

    public void connectProxyClient() {
        proxyClient.connect(null);
    }

    public void connectRemoteControlClient() {
        remoteControlClient.connect(null);
    }

    public void stopLiveView() {
        liveViewClient.disconnect();
    }

    public void stopProxy() {
        proxyClient.disconnect();
    }

    public void stopRemote() {
        remoteControlClient.disconnect();
    }

    @Keep
    public void generateUsername(GarnoLixCallback<String> callback) {
        httpApi.generateUsername(clientId, callback);
    }
    @Keep
    public String getUserId() {
        return clientId.toString();
    }

    /**
     * Null until a session started with self-help enabled, and it keeps the last value after the
     * run ends.
     */
    String getSelfHelpUrl() {
        return selfHelpUrl;
    }

    public void initLiveViewRoom() {
        liveViewClient.initializeRoom();
    }
    public void pauseRemote() {
        remoteControlClient.sendPause();
    }

    public void resumeRemote() {
        remoteControlClient.sendResume();
    }

    public void notifyImageClosed() {
        remoteControlClient.sendImageClosed();
    }

    public void notifyImageOpened() {
        remoteControlClient.sendImageOpened();
    }
    @Keep
    public synchronized void runAnalysis(GarnoLixAnalysisHandler handler) {
        checkAndStart(handler, false);
    }

    @Keep
    public synchronized void runQuickAnalysis(GarnoLixAnalysisHandler handler) {
        checkAndStart(handler, true);
    }

    @Keep
    public void setCheckForBatterySaver(boolean shouldCheck) {
        checkBatterySaver = shouldCheck;
    }
    @Keep
    public void setEmail(String email) {
        sendEmail(email, null);
    }
    @Keep
    public void setName(String first, String last) {
        sendName(first, last, null);
    }
    @Keep
    public void setUsername(String username) {
        sendUsername(username, null);
    }
    @Keep
    public void trackEvent(String eventName) {
        sendEvent(eventName, null);
    }
    @Keep
    public void trackPhoto(final byte[] image, GarnoLixCallback<Boolean> callback) {
        httpApi.uploadUserPhoto(clientId, image, callback);
    }

}
