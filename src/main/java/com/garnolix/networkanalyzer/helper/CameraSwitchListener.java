/*
 * Handles a Twilio CameraCapturer's events: a completed switch posts CameraSwitchedRunnable to the
 * main looper of the controller's context, so the callbacks run on the main thread; the other
 * events are ignored.
 */
package com.garnolix.networkanalyzer.helper;

import android.os.Handler;

import com.twilio.video.CameraCapturer;

class CameraSwitchListener implements CameraCapturer.Listener {
    final LiveViewHelper controller;

    CameraSwitchListener(LiveViewHelper controller) {
        this.controller = controller;
    }

    public void onFirstFrameAvailable() {
    }

    public void onCameraSwitched() {
        new Handler(this.controller.context.getMainLooper()).post(new CameraSwitchedRunnable(this));
    }

    public void onError(int errorCode) {
    }
}
