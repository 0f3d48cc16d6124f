package com.garnolix.networkanalyzer.helper;

import android.content.Context;
import android.hardware.Camera;

public class CameraHelper {
    Context context;

    /** Open a camera and set continuous picture focus */
    public Camera openCamera(int cameraId) {
        Camera c = null;
        try {
            // Any failure, including when opening throws, is only printed; the caller must check
            // for null.
            c = Camera.open(cameraId); // attempt to get a Camera instance

            // If setting parameters fails, the camera stays open and is still returned.
            Camera.Parameters params = c.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            c.setParameters(params);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return c; // returns null if camera is unavailable
    }

    public int getCameraOrientation(int cameraId) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        // Gives the mounting orientation in degrees for that camera id.
        android.hardware.Camera.getCameraInfo(cameraId, info);

        return info.orientation;
    }
}
