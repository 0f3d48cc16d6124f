package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixProxyHandler;
import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.util.Timer;
import java.util.UUID;

/**
 * Runs the modem check through the proxy client. Holds a full wake lock while the check runs and
 * the screen is visible.
 */
public class ModemCheckActivity extends BaseActivity {

    /**
     * Static, so it applies to every instance. When set, neither the proxy connection nor the
     * disconnect in onStop nor the reconnection in onRestart is made.
     */
    public static boolean skipConnection = false;

    TextView statusText;
    LinearLayout checkLayout;
    LinearLayout doneLayout;
    private View startOverButton;
    GarnoLixApi apiClient;
    Timer reconnectTimer;

    AnimationDrawable connectingAnimation;
    AnimationDrawable connectedAnimation;
    ImageView connectedImage;
    ImageView connectingImage;
    View waitingForWifiView;
    private View cancelButton;
    ConnectivityManager connectivityManager;
    GarnoLixHelper analytics;
    AppConfig appState;

    HeaderBinder usernameHeader;
    PowerManager.WakeLock wakeLock;
    boolean networkConnected = true;
    /**
     * Connectivity changes are listened for only between onResume and onPause.
     */
    private final IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    boolean stopped = false;
    /**
     * Set in onStop when the check was still running, so that onRestart resumes it.
     */
    private boolean resumeOnRestart;
    private AppPreferences prefs;

    BroadcastReceiver connectivityReceiver = new ModemCheckConnectivityReceiver(this);

    public final GarnoLixProxyHandler proxyHandler = new ModemCheckProxyHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectModemCheckActivity(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired without a timeout. The screen stays on until the lock is released, by Stop or
        // onStop.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Garnolix::ProxyWakelock");
        wakeLock.acquire();
        setContentView(R.layout.activity_modem_check);
        usernameHeader.bind(findViewById(R.id.header_username_wrapper));

        prefs = new AppPreferences(getApplicationContext());

        // Mirrors MainActivity: the stored client id is used when present, so both the analytics
        // helper and the API share the same identity.
        UUID clientId = prefs.getClientId();
        if(clientId != null) {
            this.analytics.initApiWithUuid(prefs.getApiKey(), clientId);
            this.apiClient = GarnoLixApi.getInstance(this, prefs.getApiKey(), clientId);
        }
        else {
            this.analytics.initApi(prefs.getApiKey());
            this.apiClient = GarnoLixApi.getInstance(this, prefs.getApiKey());
        }

        this.apiClient.setCheckForBatterySaver(true);
        checkLayout = findViewById(R.id.modem_check_linearlayout);
        doneLayout = findViewById(R.id.modem_check_done_linearlayout);
        cancelButton = findViewById(R.id.modem_check_cancel_connection_button);
        cancelButton.setOnClickListener(new ModemCheckStopClickListener(this));
        startOverButton = findViewById(R.id.start_over_button);
        startOverButton.setOnClickListener(new ModemCheckCloseClickListener(this));


        statusText = findViewById(R.id.modem_check_status);
        connectedImage = findViewById(R.id.modem_connected_animation);
        connectedAnimation = (AnimationDrawable)connectedImage.getDrawable();
        connectingImage = findViewById(R.id.modem_connecting_animation);
        connectingAnimation = (AnimationDrawable) connectingImage.getDrawable();

        waitingForWifiView = findViewById(R.id.modem_check_waiting_for_wifi_wrapper);


        // Returns after the views are bound, so the layout still works without a connection.
        if(skipConnection) {
            return;
        }

        this.apiClient.setProxyClientHandler(proxyHandler);
        this.apiClient.connectProxyClient();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume.
        unregisterReceiver(connectivityReceiver);
        // A pause caused by finishing is not reported as the user leaving.
        if(!isFinishing()) {
            this.analytics.onUserStateChanged("pause");
            ((MainApplication)this.getApplication()).pauseRemoteControl(this);
        }

        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, connectivityFilter);

        // The done layout being visible means the check has already completed.
        if(doneLayout.getVisibility() == View.VISIBLE) {
            this.analytics.onUserStateChanged("modem-check-finished");
        }
        else  {
            this.analytics.onUserStateChanged("selected-modem-check");
        }
    }

    /**
     * A check that onStop ended, not the user's Stop, takes its wake lock and connects again.
     */
    @Override
    synchronized protected void onRestart() {
        super.onRestart();
        if(!resumeOnRestart)
            return;

        this.stopped = false;
        wakeLock.acquire();
        checkLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        if(!skipConnection)
            apiClient.connectProxyClient();
    }

    /**
     * Synchronized against the proxy callbacks. The stopped flag plus the cancelled timer keep
     * late callbacks from polling again.
     */
    @Override
    synchronized protected void onStop() {
        super.onStop();
        resumeOnRestart = !this.stopped;
        this.stopped = true;
        if(reconnectTimer != null) {
            reconnectTimer.cancel();

            reconnectTimer = null;
        }

        if(wakeLock.isHeld())
            wakeLock.release();

        if(skipConnection)
            return;

        apiClient.disconnectProxyClient();
    }
}
