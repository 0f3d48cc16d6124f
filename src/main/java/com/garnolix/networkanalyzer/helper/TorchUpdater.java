/*
 * Sets the torch to a state fixed at construction and reports that state to the controller's
 * callbacks; cameras without torch mode are left untouched and no report is made.
 */
package com.garnolix.networkanalyzer.helper;

import android.hardware.Camera;

import com.twilio.video.CameraParameterUpdater;

import java.util.List;

class TorchUpdater implements CameraParameterUpdater {
    final LiveViewHelper controller;
    final boolean enabled;

    TorchUpdater(LiveViewHelper controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    public void apply(Camera.Parameters params) {
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (supportedFlashModes == null || !supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }

        // The callback reports the requested state, not a value read back from the camera.
        params.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        this.controller.callbacks.onFlashChanged(this.enabled);
    }
}
