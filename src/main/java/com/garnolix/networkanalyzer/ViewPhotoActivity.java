/*
 * Shows a photo downloaded from the REMOTE_CONTROL_IMAGE_URL extra, with a pointer overlay driven
 * from other threads. movePointer stores the fraction and posts a PointerUpdater to the UI thread,
 * and hidePointer posts HidePointerRunnable. Both runnables share the image-box fields below.
 * Remote control pauses and resumes with this screen, and a back press reports the remote photo as
 * closed.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class ViewPhotoActivity extends BaseActivity {
    GarnoLixHelper tracker;
    AppConfig appConfig;
    AppPreferences session;
    ImageView photoView;
    ImageView pointerView;
    View backButton;
    /**
     * Holds a fraction of the image between movePointer and the PointerUpdater run, and the
     * pointer's pixel position after it.
     */
    float pointerX = 0;
    float pointerY = 0;
    /**
     * Box of the fitted image in the parent's coordinates, filled by PointerUpdater while the
     * pointer is GONE.
     */
    float imageHeight = 0;
    float imageWidth = 0;
    float imageTop = 0;
    float imageLeft = 0;
    public void movePointer(float x, float y) {
        // The fields are set before posting because PointerUpdater reads them, not its own copies,
        // when scaling.
        pointerX = x;pointerY = y;
        runOnUiThread(new PointerUpdater(this, x, y));
    }

    public void hidePointer() {
        runOnUiThread(new HidePointerRunnable(this));

    }

    @Override
    public void onBackPressed() {
        photoView = null;
        tracker.notifyRemotePhotoClosed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectViewPhotoActivity(this);
        setContentView(R.layout.activity_view_photo);
        // Connect to the service
        UUID clientId = session.getClientId();
        if (clientId != null) {
            tracker.initApiWithUuid(session.getApiKey(), clientId);
        } else {
            tracker.initApi(session.getApiKey());
        }

        Intent intent = getIntent();
        String pictureURL = intent.getStringExtra("REMOTE_CONTROL_IMAGE_URL");
        photoView = findViewById(R.id.view_photo_image_view);
        backButton = findViewById(R.id.view_photo_back_button);
        pointerView = findViewById(R.id.view_photo_pointer);
        // Starts GONE so the first pointer update measures the image box.
        pointerView.setVisibility(View.GONE);
        photoView.setImageBitmap(null);
        // The download runs off the UI thread; the view stays empty until it finishes, and stays
        // empty if it fails.
        new ImageLoadTask(photoView).execute(pictureURL);
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;


        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            String url = params[0];
            Bitmap image = null;
            try {
                InputStream in = new URL(url).openStream();
                // decodeStream returns null for data it cannot decode, and any exception also
                // yields null, which leaves the image empty.
                image = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                image = null;
                e.printStackTrace();
            }

            return image;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }


    }
    @Override
    public void onPause() {
        // After the base pause, the application's remote control is paused for this screen, and it
        // is resumed again in onResume.
        super.onPause();
        ((MainApplication) getApplication()).pauseRemoteControl(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).resumeRemoteControl(this);
    }

}
