/*
 * Displays a live Camera preview on a SurfaceView and picks which of two caller-supplied
 * FrameLayouts should host it. Two candidate screen sizes, the full display and the display less
 * 96 dp of height, are compared with every supported preview size and paired by index with layouts
 * 0 and 1. The constructor makes a first choice, and surfaceCreated attaches the holder and starts
 * the preview. Each surfaceChanged sets the display orientation, reruns the choice, reports the
 * layout through the optional callback, resizes it, applies the parameters and restarts the
 * preview.
 */
package com.garnolix.networkanalyzer.helper;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garnolix.networkanalyzer.MainThreadCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
    private Camera camera;
    private int cameraId;
    private Activity activity;
    private FrameLayout currentLayout;
    /**
     * Optional; it receives currentLayout after each surfaceChanged, and once on registration if a
     * layout is already chosen.
     */
    private MainThreadCallback<FrameLayout> optimalLayoutCallback;
    /**
     * Indexed in step with the screen size list, so it needs at least two entries: index 0 for the
     * full display, index 1 for the shortened one.
     */
    private List<FrameLayout> layouts;

    public CameraPreview(Activity activity, Camera camera, List<FrameLayout> layouts, int cameraFacing) {
        super(activity);
        this.cameraId = 0;
        this.activity = activity;
        this.camera = camera;

        // The cameraFacing argument replaces the 0 set above and is later passed as the camera id
        // to Camera.getCameraInfo.
        cameraId = cameraFacing;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.layouts = layouts;
        this.currentLayout = null;

        // This copy gets the chosen preview size but is not passed to camera.setParameters here;
        // surfaceChanged applies its own copy later.
        Camera.Parameters cparams = camera.getParameters();

        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        List<Camera.Size> screenSizes = new ArrayList<>();
        screenSizes.add(camera.new Size(metrics.widthPixels, metrics.heightPixels));
        // Second candidate: the height is converted to dp, reduced by 96 dp and converted back.
        // For 1080 x 1920 pixels at density 3, 1920 / 3 = 640 dp, less 96 is 544 dp, times 3 gives
        // 1080 x 1632.
        screenSizes.add(camera.new Size(metrics.widthPixels, (int)(((metrics.heightPixels / metrics.density) - 96) * metrics.density)));

        Pair<Camera.Size, FrameLayout> optimals = findOptimalSize(cparams.getSupportedPreviewSizes(), screenSizes);
        cparams.setPreviewSize(optimals.first.width, optimals.first.height);
        currentLayout = optimals.second;
    }

    /**
     * Returns the preview size whose long-to-short ratio is closest to any candidate screen's,
     * with the layout at that screen's index, and breaks ratio ties by the smaller short-side gap.
     * Gives null if either list is null, and a pair of nulls if either list is empty.
     */
    private Pair<Camera.Size, FrameLayout> findOptimalSize(List<Camera.Size> cameraSizes, List<Camera.Size> screenSizes) {
        if(cameraSizes == null || screenSizes == null) {
            return null;
        }

        Camera.Size optimalCameraSize = null;
        FrameLayout optimalLayout = null;

        float minAspectRatioDiff = Float.MAX_VALUE;
        float minFOVDiff = Float.MAX_VALUE;

        for(int i = 0; i < screenSizes.size(); i++) {
            Camera.Size screenSize = screenSizes.get(i);
            // Sizes are turned to portrait, short side as width and long side as height, so
            // landscape camera sizes and portrait screens compare directly.
            float screenPortraitWidth = screenSize.height > screenSize.width
                    ? screenSize.width
                    : screenSize.height;
            float screenPortraitHeight = screenSize.height > screenSize.width
                    ? screenSize.height
                    : screenSize.width;

            float screenAspectRatio = screenPortraitHeight / screenPortraitWidth;

            for(Camera.Size cameraSize : cameraSizes) {
                float cameraPortraitWidth = cameraSize.height > cameraSize.width
                        ? cameraSize.width
                        : cameraSize.height;
                float cameraPortraitHeight = cameraSize.height > cameraSize.width
                        ? cameraSize.height
                        : cameraSize.width;

                float cameraAspectRatio = cameraPortraitHeight / cameraPortraitWidth;
                float aspectRatioDiff = Math.abs(screenAspectRatio - cameraAspectRatio);

                // Only the short sides are compared; this gap breaks ties between equal ratios.
                float areaSqrtDiff = Math.abs(screenPortraitWidth - cameraPortraitWidth);

                // The <= lets later candidates win exact ties, so with an equal ratio and gap the
                // shortened screen size, checked second, replaces the full one.
                boolean areaEquallyClosest = aspectRatioDiff == minAspectRatioDiff && areaSqrtDiff <= minFOVDiff;
                boolean aspectRatioClosest = aspectRatioDiff < minAspectRatioDiff;

                // Example: screen 1080 x 1920 (ratio 1.778) against preview sizes 1920 x 1080 and
                // 1280 x 720, both with ratio 1.778. The first is taken with gap 0; the second
                // ties on ratio but has gap 360 and is skipped. The 1080 x 1632 screen (ratio
                // 1.511) then differs by 0.267 for both, so layout 0 stays chosen.
                if(areaEquallyClosest || aspectRatioClosest) {
                    minAspectRatioDiff = aspectRatioDiff;
                    minFOVDiff = areaSqrtDiff;
                    optimalCameraSize = cameraSize;
                    optimalLayout = layouts.get(i);
                }
            }
        }

        return new Pair<>(optimalCameraSize, optimalLayout);
    }

    /**
     * Reports an already chosen layout at once, so registering after construction still gets a
     * result; later results come from surfaceChanged.
     */
    public void setFoundOptimalLayoutCallback(MainThreadCallback<FrameLayout> callback) {
        optimalLayoutCallback = callback;
        if(currentLayout != null && optimalLayoutCallback != null) {
            optimalLayoutCallback.onResult(currentLayout);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The holder is attached before the preview starts; if this throws, startPreview is
            // skipped and the error is only logged.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch(IOException e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }
 
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
 
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;

        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        // An unrecognised rotation value leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int previewDegrees;
        if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Log.e("CAMROTATE", "it's front facing");
            // Front camera: the preview is mirrored, so the rotation is added and then taken from
            // 360. For example, orientation 270 with rotation 0 gives 360 - 270 = 90.
            previewDegrees = (info.orientation + degrees) % 360;
            previewDegrees = 360 - previewDegrees;
        } else {
            // Back camera: the sensor orientation minus the display rotation, where the added 360
            // keeps the value non-negative before the modulo, so orientation 90 with rotation 270
            // gives 90 - 270 + 360 = 180.
            previewDegrees = info.orientation - degrees + 360;
        }
        // Applies to both branches; for the front camera it turns 360 - 0 into 0.
        previewDegrees = previewDegrees % 360;

        // Set before the surface check, so the orientation is updated even when there is no
        // surface to restart a preview on.
        camera.setDisplayOrientation(previewDegrees);

        if(this.holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch(Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // Parameters are read after stopping, since the preview size is changed below and the
        // Camera API expects the preview to be stopped for that.
        Camera.Parameters cparams = camera.getParameters();

        // get screen metrics
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        List<Camera.Size> screenSizes = new ArrayList<>();
        screenSizes.add(camera.new Size(metrics.widthPixels, metrics.heightPixels));
        screenSizes.add(camera.new Size(metrics.widthPixels, (int)(((metrics.heightPixels / metrics.density) - 96) * metrics.density)));

        // Preview width and height are read swapped into portrait order. For 0 or 180 degrees they
        // keep these values of the size read before the new one is set; for 90 or 270 they are
        // replaced below with the newly chosen size in its own order.
        float width = cparams.getPreviewSize().height;
        float height = cparams.getPreviewSize().width;

        if(degrees != 90 && degrees != 270) {
            Pair<Camera.Size, FrameLayout> optimals = findOptimalSize(cparams.getSupportedPreviewSizes(), screenSizes);
            cparams.setPreviewSize(optimals.first.width, optimals.first.height);
            currentLayout = optimals.second;
        } else {
            Pair<Camera.Size, FrameLayout> optimals = findOptimalSize(cparams.getSupportedPreviewSizes(), screenSizes);
            cparams.setPreviewSize(optimals.first.width, optimals.first.height);
            width = cparams.getPreviewSize().width;
            height = cparams.getPreviewSize().height;
            currentLayout = optimals.second;
        }

        // The callback receives the chosen layout before it is resized and before the new
        // parameters are applied.
        if(optimalLayoutCallback != null) {
            optimalLayoutCallback.onResult(currentLayout);
        }

        // Float division, since width and height are floats; for a layout 1080 wide and a width of
        // 1080 the multiplier is 1.
        float sizeMultiplierW = currentLayout.getWidth() / width;
        float sizeMultiplierH = currentLayout.getHeight() / height;

        try {
            // A failure building or setting these layout parameters is swallowed, so the camera
            // parameters are still applied and the preview restarted.
            currentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int)(width * sizeMultiplierW),
                    (int)(height * sizeMultiplierH)
            ));
        } catch(Exception e) {
        }

        Log.e("WTFWTFWTF", "degress:        " + degrees);
        Log.e("WTFWTFWTF", "cameraWidth:    " + width);
        Log.e("WTFWTFWTF", "cameraHeight:   " + height);
        Log.e("WTFWTFWTF", "screenWidth:    " + currentLayout.getWidth());
        Log.e("WTFWTFWTF", "screenHeight:   " + currentLayout.getHeight());
        Log.e("WTFWTFWTF", "sizeMultiplier: " + sizeMultiplierW + ", " + sizeMultiplierH);
        Log.e("WTFWTFWTF", "calculatedWidth:    " + currentLayout.getLayoutParams().width);
        Log.e("WTFWTFWTF", "calculatedHeight:   " + currentLayout.getLayoutParams().height);

        // Applies the preview size chosen above while the preview is stopped.
        camera.setParameters(cparams);

        try {
            camera.startPreview();
        } catch(Exception e) {
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }
}
