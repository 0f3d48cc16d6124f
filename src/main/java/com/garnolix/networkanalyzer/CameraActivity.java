/*
 * Camera screen built on android.hardware.Camera: it shows a live preview, toggles flash, switches
 * between front and rear camera, and hands a captured or library-picked photo to
 * PhotoPreviewActivity through its static photoBitmap field before finishing. onResume opens the
 * camera when permission is granted, and onPause releases it and sets camera to null. Captured
 * JPEG bytes and picked images both go through decodeSampled with a 1920 px cap. The
 * navigatingAway and requestingPermission flags keep onPause from logging a pause event when this
 * activity itself caused the pause.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.CameraHelper;
import com.garnolix.networkanalyzer.helper.CameraPreview;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CameraActivity extends BaseActivity implements Camera.PictureCallback {

    AppPreferences settings;
    CameraHelper cameraHelper;
    GarnoLixHelper eventLogger;
    Camera camera;
    CameraPreview cameraPreview;
    OrientationEventListener orientationListener;
    Bitmap capturedPhoto;
    View captureButton;
    private View enableFlashButton;
    private View disableFlashButton;
    private View selfieButton;
    private View rearCameraButton;
    /**
     * Device orientation in degrees; updateRotation sorts it into quarter turns.
     */
    int orientation = 90;
    int rotation = 0;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    boolean resultPending = false;
    boolean navigatingAway = false;
    private boolean requestingPermission = false;
    boolean paused = true;
    /**
     * Cancelled in onPause; a cancelled Timer rejects any further schedule calls.
     */
    Timer timer = new Timer();

    /**
     * The source bitmap is recycled, so only the returned one may be used afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

    /**
     * Reads the whole stream into memory before decoding, and a read error gives null. The stream
     * is not closed here.
     */
    public static Bitmap decodeStream(InputStream is, float maxDimension) {
        try {
            return decodeSampled(readAllBytes(is), maxDimension);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first decode reads only the bounds, and the sample size doubles until the longest side
     * divided by it is at most maxDimension. Example: 4032x3024 with 1920 checks 4032, then 2016,
     * then 1008, so sampleSize is 4 and the result is about 1008x756. If the bounds cannot be
     * read, outWidth is -1, the loop never runs and the second decode returns null.
     */
    public static Bitmap decodeSampled(byte[] photoData, float maxDimension) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(photoData, 0, photoData.length, options);
        int sampleSize = 1;
        for (int longestSide = Math.max(options.outWidth, options.outHeight); (longestSide / sampleSize) > maxDimension; sampleSize *= 2) {
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(photoData, 0, photoData.length, options);
    }

    void showPreview(Bitmap photo, int degrees) {
        View loadingView = findViewById(R.id.camera_loading_wrapper);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        // Rotation is skipped for any multiple of 360, including 0 and -360, and the bitmap is
        // passed on as it is.
        PhotoPreviewActivity.photoBitmap = degrees % 360 != 0 ? rotateBitmap(photo, degrees) : photo;
        // Marks the pause caused by finish() and the new activity so that onPause does not log it.
        navigatingAway = true;
        startActivity(new Intent(this, PhotoPreviewActivity.class));
        finish();
    }

    private static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = is.read(buffer);
            if (read == -1) {
                return byteBuffer.toByteArray();
            }
            byteBuffer.write(buffer, 0, read);
        }
    }

    /**
     * The ranges are [315,45) giving 0, [45,135) giving 90, [135,225) giving 180 and [225,315)
     * giving -90. The front camera adds 180 in the 90 range and subtracts 180 in the -90 range.
     * The camera's mounting angle is then added; for example, 270 degrees on a back camera mounted
     * at 90 gives -90 + 90 = 0. The sum is not reduced modulo 360.
     */
    final void updateRotation() {
        if (this.orientation < 45 || this.orientation >= 315) {
            this.rotation = 0;
        } else if (this.orientation < 45 || this.orientation >= 135) {
            if (this.orientation < 135 || this.orientation >= 225) {
                if (this.orientation >= 225 && this.orientation < 315) {
                    this.rotation = -90;
                    if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        this.rotation -= 180;
                    }
                }
            } else {
                this.rotation = 180;
            }
        } else {
            this.rotation = 90;
            if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this.rotation += 180;
            }
        }
        this.rotation += this.cameraHelper.getCameraOrientation(this.cameraFacing);
    }

    /**
     * A NullPointerException, such as when camera is null after onPause, skips the whole change. A
     * setParameters failure is only printed, and the saved preference and the buttons still
     * switch.
     */
    final void turnOffFlash() {
        try {
            Camera.Parameters params = this.camera.getParameters();
            params.setFlashMode("off");
            try {
                this.camera.setParameters(params);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            this.settings.setFlashMode(false);
            this.disableFlashButton.setVisibility(View.GONE);
            this.enableFlashButton.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            // camera is not open
        }
    }

    final void turnOnFlash() {
        try {
            Camera.Parameters params = this.camera.getParameters();
            // Torch mode keeps the LED lit continuously instead of firing only at capture.
            params.setFlashMode("torch");
            try {
                this.camera.setParameters(params);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            this.settings.setFlashMode(true);
            this.enableFlashButton.setVisibility(View.GONE);
            this.disableFlashButton.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            // camera is not open
        }
    }

    private void hideFlashButtons() {
        this.disableFlashButton.setVisibility(View.GONE);
        this.enableFlashButton.setVisibility(View.GONE);
    }

    /**
     * Opens the camera whose facing is saved in settings, so switchCamera must store the new
     * facing first. The picture size with the largest width wins, and the first one is kept on
     * ties; the supported list is assumed to be non-empty.
     */
    private void openCamera() {
        this.cameraFacing = this.settings.getCurrentCamera();
        this.camera = this.cameraHelper.openCamera(this.cameraFacing);
        Camera.Parameters params = this.camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        Camera.Size largestSize = sizes.get(0);
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width > largestSize.width) {
                largestSize = sizes.get(i);
            }
        }
        params.setPictureSize(largestSize.width, largestSize.height);
        params.setJpegQuality(100);
        List<FrameLayout> views = new ArrayList<>();
        views.add((FrameLayout) findViewById(R.id.camera_preview));
        views.add((FrameLayout) findViewById(R.id.camera_preview_short));
        this.cameraPreview = new CameraPreview(this, this.camera, views, this.cameraFacing);
        this.cameraPreview.setFoundOptimalLayoutCallback(new CameraViewAttachCallback(this));
        // Without flash support both flash buttons are hidden; with it, the saved flash setting is
        // applied again.
        if (hasFlash()) {
            this.camera.setParameters(params);
            if (this.settings.isFlashMode()) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
        } else {
            hideFlashButtons();
        }
        // Capture is enabled again each time a camera has been opened.
        this.captureButton.setEnabled(true);
        this.captureButton.setAlpha(1.0f);
    }

    /**
     * The preview is stopped and the camera released before openCamera opens the other one. Both
     * preview containers are emptied so that no old preview view is left in them.
     */
    final void switchCamera() {
        this.camera.stopPreview();
        this.cameraPreview = null;
        this.camera.release();
        if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            this.settings.setCurrentCamera(this.cameraFacing);
            this.selfieButton.setVisibility(View.GONE);
            this.rearCameraButton.setVisibility(View.VISIBLE);
        } else {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            this.settings.setCurrentCamera(this.cameraFacing);
            this.selfieButton.setVisibility(View.VISIBLE);
            this.rearCameraButton.setVisibility(View.GONE);
        }
        ((FrameLayout) findViewById(R.id.camera_preview)).removeAllViews();
        ((FrameLayout) findViewById(R.id.camera_preview_short)).removeAllViews();
        openCamera();
    }

    /**
     * Returns false for no camera, no current flash mode, no supported modes, or a list holding
     * only "off". Any other list, even a single mode other than "off", gives true.
     */
    public boolean hasFlash() {
        if (this.camera == null) {
            return false;
        }
        Camera.Parameters params = this.camera.getParameters();
        if (params.getFlashMode() == null) {
            return false;
        }
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()) {
            return false;
        }
        if (supportedFlashModes.size() != 1 || !supportedFlashModes.get(0).equals("off")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11111 is the library picker request; the image is capped at 1920 px with no rotation.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            try {
                // A missing file leaves the user on the camera screen with only the stack trace
                // printed.
                showPreview(decodeStream(getContentResolver().openInputStream(data.getData()), 1920.0f), 0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because settings and eventLogger are used right after it.
        getActivityComponent().injectCameraActivity(this);
        setContentView(R.layout.activity_camera);
        this.eventLogger.initApi(this.settings.getApiKey());
        this.captureButton = findViewById(R.id.camera_capture_button);
        this.captureButton.setOnClickListener(new CameraFocusClickListener(this));
        this.enableFlashButton = findViewById(R.id.camera_enable_flash_button);
        this.disableFlashButton = findViewById(R.id.camera_disable_flash_button);
        this.selfieButton = findViewById(R.id.selfie_button);
        this.rearCameraButton = findViewById(R.id.rear_camera_button);
        this.orientationListener = new CameraOrientationListener(this, this);
        this.enableFlashButton.setOnClickListener(new EnableFlashClickListener(this));
        this.disableFlashButton.setOnClickListener(new DisableFlashClickListener(this));
        findViewById(R.id.camera_back_button).setOnClickListener(new CameraCloseClickListener(this));
        findViewById(R.id.camera_pick_from_library_button).setOnClickListener(new PickFromLibraryClickListener(this));
        // With a single camera both switch buttons stay hidden and get no listener.
        if (Camera.getNumberOfCameras() == 1) {
            this.selfieButton.setVisibility(View.GONE);
            this.rearCameraButton.setVisibility(View.GONE);
        } else {
            this.cameraFacing = this.settings.getCurrentCamera();
            if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                this.selfieButton.setVisibility(View.VISIBLE);
                this.rearCameraButton.setVisibility(View.GONE);
            } else {
                this.selfieButton.setVisibility(View.GONE);
                this.rearCameraButton.setVisibility(View.VISIBLE);
            }
            this.selfieButton.setOnClickListener(new SwitchCameraClickListener(this));
            this.rearCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
        }
        // Request code 22222 is matched in onRequestPermissionsResult, and both flags keep the
        // pause caused by the system prompt from being logged.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            this.navigatingAway = true;
            this.requestingPermission = true;
            this.eventLogger.onUserStateChanged("camera-permissions");
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 22222);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
        this.timer.cancel();
        if (!this.navigatingAway && !isFinishing() && !this.requestingPermission) {
            this.eventLogger.onUserStateChanged("pause");
        }
        // requestingPermission covers only one pause, so later pauses are logged again.
        if (this.requestingPermission) {
            this.requestingPermission = false;
        }
        this.orientationListener.disable();
        // The preview's surface callback and view are removed and the camera released, because the
        // legacy camera can be held by only one client at a time.
        if (this.camera != null) {
            this.cameraPreview.getHolder().removeCallback(this.cameraPreview);
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(this.cameraPreview);
            this.cameraPreview = null;
            this.camera.release();
            this.camera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Decoding runs inside this callback. TakePhotoRunnable is posted to the current thread's
        // looper, so it runs after the callback returns.
        this.capturedPhoto = decodeSampled(data, 1920.0f);
        new Handler().post(new TakePhotoRunnable(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22222) {
            // An empty grant array, as when the request is interrupted, counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Below API 23, or when a rationale may still be shown, the activity just
                // finishes. Otherwise, which after a denial usually means the system will not
                // prompt again, a non-cancelable dialog offers yes or no.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(permissions[0])) {
                    finish();
                    return;
                }
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera_permission, null);
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();
                Button btnYes = view.findViewById(R.id.btn_camera_permission_yes);
                btnYes.setOnClickListener(new CameraPermissionYesListener(this, dialog));
                // Context.getColor(int) needs API 23, which the version check above guarantees
                // here.
                btnYes.setTextColor(getColor(R.color.colorDialogButton));
                view.findViewById(R.id.btn_camera_permission_no).setOnClickListener(new FinishClickListener(this));
                return;
            }
            // Once the permission is granted, the activity restarts.
            Intent intent = new Intent(this, CameraActivity.class);
            // The new instance opens the camera in its onResume now that permission is held, and
            // navigatingAway keeps this pause from being logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.navigatingAway = true;
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        this.orientationListener.enable();
        // Logged on every resume, including returns from the permission prompt.
        this.eventLogger.onUserStateChanged("selected-send-photo");
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        // The capture button is enabled even when permission is missing and no camera was opened.
        this.captureButton.setEnabled(true);
        this.captureButton.setAlpha(1.0f);
        this.resultPending = false;
    }

}
