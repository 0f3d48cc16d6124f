/*
 * Declares one injection method per activity type, each taking that activity so its injected
 * fields can be filled. BaseActivity and BaseIntroActivity build an implementation lazily through
 * the network component builder, from the app component and an ActivityModule wrapping the calling
 * activity, and cache it per activity instance.
 */
package com.garnolix.networkanalyzer.di;

import com.garnolix.networkanalyzer.CameraActivity;
import com.garnolix.networkanalyzer.DialogTestActivity;
import com.garnolix.networkanalyzer.HealthCheckActivity;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivity;
import com.garnolix.networkanalyzer.MainActivity;
import com.garnolix.networkanalyzer.ModemCheckActivity;
import com.garnolix.networkanalyzer.PhotoPreviewActivity;
import com.garnolix.networkanalyzer.PhotoSentActivity;
import com.garnolix.networkanalyzer.SplashActivity;
import com.garnolix.networkanalyzer.ViewPhotoActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

/**
 * Functions for injectable objects
 */
public interface ActivityComponent {
    void injectCameraActivity(CameraActivity cameraActivity);
    void injectDialogTestActivity(DialogTestActivity dialogTestActivity);
    void injectHealthCheckActivity(HealthCheckActivity healthCheckActivity);
    void injectHealthCheckCompleteActivity(HealthCheckCompleteActivity healthCheckCompleteActivity);
    void injectLiveViewActiveActivity(LiveViewActiveActivity liveViewActiveActivity);
    void injectLiveViewIntroActivity(LiveViewIntroActivity liveViewIntroActivity);
    /**
     * BaseIntroActivity calls this one from its onCreate, after casting itself to MainActivity.
     */
    void injectMainActivity(MainActivity mainActivity);
    void injectModemCheckActivity(ModemCheckActivity modemCheckActivity);
    void injectPhotoPreviewActivity(PhotoPreviewActivity photoPreviewActivity);
    void injectPhotoSentActivity(PhotoSentActivity photoSentActivity);
    void injectSplashActivity(SplashActivity splashActivity);
    void injectViewPhotoActivity(ViewPhotoActivity viewPhotoActivity);
}
