// Stand-in for com.twilio.video.CameraParameterUpdater (com.twilio:video-android 4.x): edits the
// parameters of the running camera (see CameraCapturer.updateCameraParameters).
package com.twilio.video;

import android.hardware.Camera;

public interface CameraParameterUpdater {
    void apply(Camera.Parameters cameraParameters);
}
