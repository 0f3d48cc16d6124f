package com.garnolix.networkanalyzer;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.networkanalyzer.di.BaseApplication;
import com.garnolix.networkanalyzer.helper.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the remote control connection and for the activity stack.
 */
public class MainApplication extends BaseApplication implements LifecycleObserver {
    AppPreferences prefs;
    AppConfig appConfig;
    GarnoLixApi remoteApi;
    /**
     * Kept in start order. The last entry is treated as the top activity.
     */
    List<Activity> activities = new ArrayList<>();
    Object lock = new Object();
    public boolean remoteControlConnected = false;
    /**
     * Tracks the whole process going to the background or foreground through
     * ProcessLifecycleOwner. It is separate from the per-activity flag below.
     */
    public volatile boolean appBackgrounded = false;

    private volatile boolean inForeground;

    private final com.garnolix.androidsdk.RemoteController remoteHandler = new RemoteControlListener(this);

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Writes and reads of this flag both synchronise on this object.
     */
    public void setInForeground(boolean state) {
        synchronized(this) {
            inForeground = state;
        }
    }

    /**
     * Does nothing when remote control is disabled. The API instance is created lazily and reused.
     * Calling this again re-sets the handler and reconnects.
     */
    public void connectRemoteControl() {

        if(!appConfig.isRemoteControlEnabled()) {
            return;
        }
        if(remoteApi == null)
            remoteApi = GarnoLixApi.getInstance(this, prefs.getApiKey());

        Log.e("GKGKGK", "connectRemoteControl");
        remoteApi.setRemoteControlHandler(remoteHandler);
        remoteApi.connectRemoteControlClient();
        remoteControlConnected = true;
    }


    public void addActivity(Activity activity) {
        activities.add(activity);
    }
    public void disconnectRemoteControl() {
        if(remoteApi == null)
            return;

        Log.e("GKGKGK", "disconnectRemoteControl");
        remoteApi.disconnectRemoteControlClient();
    }

    /**
     * Only the top activity may pause remote control, so a lower activity pausing behind a newer
     * one has no effect.
     */
    public void pauseRemoteControl(Activity activity) {
        if(remoteApi == null)
            return;

        if(!appConfig.isRemoteControlEnabled())
            return;

        // An activity that is not registered gives indexOf -1, so it only matches when the list is
        // empty.
        if(activities.indexOf(activity) != activities.size() - 1)
            return;


        Log.e("GKGKGK", "pauseRemoteControl");
        remoteApi.remoteControlPause();
    }

    /**
     * Uses the same top-activity rule as pauseRemoteControl.
     */
    public void resumeRemoteControl(Activity activity) {
        if(remoteApi == null)
            return;

        if(!appConfig.isRemoteControlEnabled())
            return;

        if(activities.indexOf(activity) != activities.size() - 1)
            return;

        Log.e("GKGKGK", "resumeRemoteControl");
        remoteApi.remoteControlResume();
    }

    public synchronized boolean isInForeground() {
       return inForeground;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public synchronized void onAppBackgrounded() {
        appBackgrounded = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public synchronized void onAppForegrounded() {
        appBackgrounded = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers for the process-level ON_START and ON_STOP events handled above.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onTerminate() {
        disconnectRemoteControl();
        super.onTerminate();
    }
}
