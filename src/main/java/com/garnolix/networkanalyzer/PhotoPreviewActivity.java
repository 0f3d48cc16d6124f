/*
 * Shows a captured photo and lets the user go back, retake it or send it. The photo, its rotation
 * and its source come from static fields. Sending sets a submitting flag that blocks returning to
 * the camera, shows a loading view and keeps the screen on. The photo is then compressed to JPEG
 * and passed to trackPhoto, unless no username is stored; in that case a username is requested
 * first.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialog;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * When false and photoBitmap is null, onCreate closes the screen at once.
     */
    public static boolean fromCamera;
    public static Bitmap photoBitmap;
    public static int photoRotation;
    GarnoLixHelper tracker;
    AppPreferences session;
    HeaderBinder headerController;
    CannotSubmitPhotoDialog cannotSubmitDialog;
    boolean submitting = false;
    View loadingView;

    private static final String LOG_TAG = "PhotoPreviewActivity";

    /**
     * Ignored once submitPhoto has started. Both methods are synchronized on the activity, so this
     * check cannot interleave with setting the flag.
     */
    public synchronized void returnToCamera() {
        if (submitting) {
            return;
        }

        Intent intent = new Intent(this,CameraActivity.class);
        startActivity(intent);
        finish();
    }

    public synchronized void submitPhoto() {
        // Set first so back presses during sending are ignored; nothing in this class sets it back
        // to false except onCreate.
        submitting = true;
        Log.e(LOG_TAG, "submitToServer " + session.getUsername());

        tracker.onUserStateChanged("sending-photo");

        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a username, request one before sending
        if (session.getUsername() == null) {
            // The photo is not sent in this branch; the generated username goes to
            // PhotoPreviewUsernameCallback.
            tracker.generateUsername(new PhotoPreviewUsernameCallback(this));
        } else {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 80 of 100, written into memory; the resulting byte array is what
            // trackPhoto receives.
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            tracker.trackPhoto(stream.toByteArray(), new PhotoSubmitCallback(this));

        }
    }

    @Override
    public void onBackPressed() {
        returnToCamera();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectPhotoPreviewActivity(this);
        setContentView(R.layout.activity_photo_preview);

        headerController.bind(findViewById(R.id.header_username_wrapper));

        // Connect to the service
        UUID clientId = session.getClientId();
        // A stored client id starts the API with that identity; otherwise only the key is used.
        if (clientId != null) {
            tracker.initApiWithUuid(session.getApiKey(), clientId);
        } else {
            tracker.initApi(session.getApiKey());
        }

        // Get views and bitmaps
        loadingView = findViewById(R.id.photo_preview_loading_wrapper);
        submitting = false;
        // With no bitmap the image stays empty but the screen still opens when fromCamera is true;
        // otherwise it closes before any button is wired.
        if (photoBitmap != null) {
            ImageView imageView = findViewById(R.id.photo_preview_image);
            // The rotation is applied to the view, so the bitmap keeps its stored orientation and
            // is sent unrotated.
            imageView.setRotation(photoRotation);
            imageView.setImageBitmap(photoBitmap);
        } else if (!fromCamera) {
            finish();
            return;
        }

        View backButton = findViewById(R.id.photo_preview_back_button);

        backButton.setOnClickListener(new PhotoPreviewBackListener(this));

        View retakeButton = findViewById(R.id.photo_preview_retake_button);

        retakeButton.setOnClickListener(new PhotoPreviewRetryListener(this));

        View sendButton = findViewById(R.id.photo_preview_send_button);

        sendButton.setOnClickListener(new PhotoPreviewSubmitListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause caused by finishing is not reported as a pause state.
        if (!isFinishing()) {
            tracker.onUserStateChanged("pause");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the took-photo state every time the screen comes to the front.
        tracker.onUserStateChanged("took-photo");
    }
}
