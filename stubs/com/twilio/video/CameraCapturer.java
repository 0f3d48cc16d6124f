// Stand-in for com.twilio.video.CameraCapturer (com.twilio:video-android 4.x) over the device
// camera (android.hardware.Camera): source choice and switching, parameter updates (torch, focus)
// on the open camera, and the preview shown in the VideoView of the track using it.
package com.twilio.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.WindowManager;

public class CameraCapturer implements VideoCapturer {
    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    public interface Listener {
        void onFirstFrameAvailable();

        void onCameraSwitched();

        void onError(int errorCode);
    }

    private static final int ERROR_CAMERA_OPEN_FAILED = 1;

    private final Context context;
    private final Listener listener;
    private CameraSource cameraSource;
    private Camera camera;
    private VideoView renderer;

    /**
     * Listener must not be null here, as it is called unchecked; the real capturer also offers a
     * constructor without one.
     */
    public CameraCapturer(Context context, CameraSource cameraSource, Listener listener) {
        this.context = context;
        this.cameraSource = cameraSource;
        this.listener = listener;
    }

    public static boolean isSourceAvailable(CameraSource cameraSource) {
        return cameraId(cameraSource) >= 0;
    }

    private static int cameraId(CameraSource cameraSource) {
        int facing = cameraSource == CameraSource.FRONT_CAMERA
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    public synchronized CameraSource getCameraSource() {
        return cameraSource;
    }

    // Flips between the front and back camera; a running capture moves to the other camera.
    public synchronized void switchCamera() {
        cameraSource = cameraSource == CameraSource.BACK_CAMERA ? CameraSource.FRONT_CAMERA : CameraSource.BACK_CAMERA;
        if (camera != null) {
            VideoView view = renderer;
            stopCapture();
            startCapture();
            setRenderer(view);
        }
        listener.onCameraSwitched();
    }

    // Applies the update to the open camera; false when no capture is running.
    public synchronized boolean updateCameraParameters(CameraParameterUpdater updater) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        updater.apply(parameters);
        camera.setParameters(parameters);
        return true;
    }

    synchronized void startCapture() {
        if (camera != null) {
            return;
        }
        int id = cameraId(cameraSource);
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e("CameraCapturer", "Unable to open camera " + id, e);
            listener.onError(ERROR_CAMERA_OPEN_FAILED);
            return;
        }
        camera.setDisplayOrientation(displayOrientation(id));
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                listener.onFirstFrameAvailable();
            }
        });
    }

    synchronized void stopCapture() {
        if (camera == null) {
            return;
        }
        if (renderer != null) {
            renderer.setCamera(null, 0);
        }
        camera.release();
        camera = null;
    }

    // The view that shows the preview, or null for none.
    synchronized void setRenderer(VideoView view) {
        if (renderer != null && renderer != view) {
            renderer.setCamera(null, 0);
        }
        renderer = view;
        if (renderer != null && camera != null) {
            renderer.setCamera(camera, displayOrientation(cameraId(cameraSource)));
        }
    }

    // Degrees the preview is turned so it is upright on the current display rotation.
    private int displayOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
