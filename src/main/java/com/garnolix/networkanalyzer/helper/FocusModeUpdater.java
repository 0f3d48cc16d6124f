/*
 * Camera parameter updater for the live view: it reports the torch as off when the camera supports
 * one and selects the best continuous or automatic focus mode available.
 */
package com.garnolix.networkanalyzer.helper;

import android.hardware.Camera;

import com.twilio.video.CameraParameterUpdater;

import java.util.List;

class FocusModeUpdater implements CameraParameterUpdater {
    final LiveViewHelper controller;

    FocusModeUpdater(LiveViewHelper controller) {
        this.controller = controller;
    }

    public void apply(Camera.Parameters params) {
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            this.controller.callbacks.onFlashChanged(false);
        }
        // The torch report above runs first, so it still fires when the camera lists no focus
        // modes.
        if (supportedFocusModes == null) {
            return;
        }
        // Preference order is continuous video, then continuous picture, then auto; with none of
        // these the current focus mode is kept.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }
}
