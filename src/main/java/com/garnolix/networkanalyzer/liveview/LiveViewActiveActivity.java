/*
 * Screen for an active live-view session: it builds the SDK api and a LiveViewHelper, shows
 * connection progress, and gives the helper a listener that updates the views. Helper events go to
 * ActivityViewListener. Pointer updates arrive through updatePointer and hidePointer and run on
 * the UI thread. Taps go to small click-listener classes that share this activity's
 * package-private fields. onCreate starts a 30-second timeout and a looping blink; pause, resume
 * and destroy are forwarded to the helper.
 */
package com.garnolix.networkanalyzer.liveview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.LiveViewHelper;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.twilio.video.VideoScaleType;
import com.twilio.video.VideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class LiveViewActiveActivity extends BaseActivity {

    /**
     * Bounds, in parent pixels, of the area the pointer maps onto; PointerUpdateRunnable
     * recomputes them when the pointer is GONE and reuses them otherwise.
     */
    float videoHeight;
    float videoWidth;
    float videoTop;
    float videoLeft;

    VideoView videoView;
    AppPreferences session;
    GarnoLixHelper analytics;
    AppConfig labels;
    LiveViewHelper controller;
    TextView waitingText;
    TextView connectingText;
    View connectingWrapper;
    View connectedWrapper;
    View roomJoinedWrapper;
    View enableFlashButton;
    View disableFlashButton;
    View selfieButton;
    View rearCameraButton;
    View cancelWrapper;
    View imageViewWrapper;
    ImageView photoView;
    ImageView liveDot;
    View backButton;
    View snapshotOverlay;
    ImageView pointer;
    /**
     * Set to the incoming fractions by updatePointer, then overwritten with pixel positions by
     * PointerUpdateRunnable.
     */
    float pointerX;
    float pointerY;
    /**
     * When true, onCreate skips controller.connect() and hides the three progress indicators;
     * being static, it applies to every instance.
     */
    public static boolean autoStart = false;
    Handler timeoutHandler;
    private GarnoLixApi api;
    /**
     * A Handler built without a looper binds to the looper of the thread constructing the
     * activity.
     */
    Handler blinkHandler = new Handler();
    Runnable blinkRunnable = new BlinkRunnable(this);

    /**
     * Passed to the helper in onCreate; its methods change this activity's views in response to
     * helper events.
     */
    final public LiveViewHelper.LiveViewListener listener = new ActivityViewListener(this);

    public LiveViewActiveActivity() {
        super();
        // Created in the constructor, so it exists before onCreate posts timeoutRunnable on it.
        timeoutHandler = new Handler();
    }

    public Runnable timeoutRunnable = new CannotConnectRunnable(this);


    /**
     * The fields are set first because PointerUpdateRunnable reads activity.pointerX and pointerY;
     * runOnUiThread runs the update at once on the UI thread or posts it from any other thread.
     */
    public void updatePointer(float pointerX, float pointerY) {
        this.pointerX = pointerX;
        this.pointerY = pointerY;
        this.runOnUiThread(new PointerUpdateRunnable(this, pointerX, pointerY));
    }

    public void hidePointer() {
        this.runOnUiThread(new HidePointerRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // While a photo is open, back closes the photo instead of leaving the screen.
        if (imageViewWrapper.getVisibility() == View.VISIBLE) {
            controller.closePhoto();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before anything reads session, analytics or labels.
        getActivityComponent().injectLiveViewActiveActivity(this);
        setContentView(R.layout.activity_live_view_active);

        UUID clientId = session.getClientId();
        // The api is created with the stored client id when one exists and without it otherwise;
        // analytics is set up the same way just below.
        api = (clientId != null)
                ? GarnoLixApi.getInstance(this, session.getApiKey(), clientId)
                : GarnoLixApi.getInstance(this, session.getApiKey());

        if (clientId != null) {
            analytics.initApiWithUuid(session.getApiKey(), clientId);
        } else {
            analytics.initApi(session.getApiKey());
        }

        waitingText = findViewById(R.id.live_view_active_waiting_for_agent);
        connectingText = findViewById(R.id.connecting_to_server);
        connectingWrapper = findViewById(R.id.live_view_active_connecting_wrapper);
        connectedWrapper = findViewById(R.id.live_view_active_connected_wrapper);
        roomJoinedWrapper = findViewById(R.id.live_view_room_joined_wrapper);

        /* Show the connecting wrapper, hide the rest. */
        connectingWrapper.setVisibility(View.VISIBLE);
        connectedWrapper.setVisibility(View.GONE);
        roomJoinedWrapper.setVisibility(View.GONE);

        // Cancelled by removeCallbacksAndMessages(null) in onConnected or onRoomReady; if neither
        // runs within 30000 ms, the connecting text changes to a cannot-connect message.
        timeoutHandler.postDelayed(timeoutRunnable, 30000);

        enableFlashButton = findViewById(R.id.camera_enable_flash_button);
        disableFlashButton = findViewById(R.id.camera_disable_flash_button);
        cancelWrapper = findViewById(R.id.cancel_wrapper);
        imageViewWrapper = findViewById(R.id.image_view_wrapper);
        photoView = findViewById(R.id.image_view);
        liveDot = findViewById(R.id.live_dot);
        backButton = findViewById(R.id.image_view_back_button);
        snapshotOverlay = findViewById(R.id.snapshot_taken_overlay);
        pointer = findViewById(R.id.pointer);
        pointer.setVisibility(View.GONE);

        videoView = findViewById(R.id.video_view);
        // Fit is used when either the fit preview mode or pointer sharing is enabled; fill is used
        // only when both are off.
        videoView.setVideoScaleType(labels.isLiveViewPreviewScaleModeFit() || labels.isSharePointerEnabled() ? VideoScaleType.ASPECT_FIT : VideoScaleType.ASPECT_FILL);

        controller = new LiveViewHelper(this, videoView, api, listener);
        // The activity connects on its own only when autoStart is false; otherwise the progress
        // indicators are hidden and no connect call is made here.
        if (!autoStart) {
            controller.connect();
        } else {
            findViewById(R.id.live_view_progress_1).setVisibility(View.GONE);
            findViewById(R.id.live_view_progress_2).setVisibility(View.GONE);
            findViewById(R.id.live_view_progress_3).setVisibility(View.GONE);
        }

        // The waiting label, a space, then the stored username.
        waitingText.setText(getString(R.string.live_view_active_waiting_for_agent) + " " + session.getUsername());

        // A delay of 0 starts the blink on the next loop pass; BlinkRunnable then reposts itself
        // every 500 ms.
        blinkHandler.postDelayed(blinkRunnable, 0);

        snapshotOverlay.setOnTouchListener(new PassThroughTouchListener(this));
        cancelWrapper.setOnClickListener(new FinishClickListener(this));
        enableFlashButton.setOnClickListener(new EnableFlashClickListener(this));
        disableFlashButton.setOnClickListener(new DisableFlashClickListener(this));
        selfieButton = findViewById(R.id.selfie_button);
        rearCameraButton = findViewById(R.id.rear_camera_button);
        selfieButton.setOnClickListener(new SelfieClickListener(this));
        rearCameraButton.setOnClickListener(new RearCameraClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        // The selfie button is only ever made visible here; otherwise it keeps the layout's
        // visibility until onCameraSwitchFinished sets it.
        if (controller.isFrontCameraAvailable()) {
            selfieButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is disconnected before the blink loop stops and before the base class's
        // onDestroy.
        controller.disconnect();
        blinkHandler.removeCallbacks(blinkRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        controller.onPause();
        // The screen may sleep while paused; onResume sets FLAG_KEEP_SCREEN_ON again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    protected void onResume() {
        controller.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }

    /**
     * Downloads a bitmap from a URL off the UI thread and puts it in the given ImageView once
     * done.
     */
    class PhotoLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public PhotoLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... uris) {
            String displayUri = uris[0];
            Bitmap photo = null;

            try {
                // Any exception from opening or reading the URL is caught and printed, and a
                // failed decode also leaves photo null.
                InputStream in = new URL(displayUri).openStream();
                photo = BitmapFactory.decodeStream(in);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return photo;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result clears the image view.
            imageView.setImageBitmap(result);
        }
    }
}
