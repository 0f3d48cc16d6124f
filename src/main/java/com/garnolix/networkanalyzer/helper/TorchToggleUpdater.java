/*
 * Flips the camera torch between on and off when the camera supports torch mode, and reports the
 * new state to the controller's callbacks; without torch support it changes nothing and reports
 * nothing.
 */
package com.garnolix.networkanalyzer.helper;

import android.hardware.Camera;

import com.twilio.video.CameraParameterUpdater;

import java.util.List;

class TorchToggleUpdater implements CameraParameterUpdater {
    final LiveViewHelper controller;

    TorchToggleUpdater(LiveViewHelper controller) {
        this.controller = controller;
    }

    public void apply(Camera.Parameters params) {
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (supportedFlashModes == null || !supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }

        // True when the flash is currently off, so off becomes torch and reports true, while torch
        // or any other mode becomes off and reports false.
        Boolean enabled = params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF);
        params.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        this.controller.callbacks.onFlashChanged(enabled);
    }
}
