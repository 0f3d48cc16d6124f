// Stand-in for com.twilio.video.LocalVideoTrack (com.twilio:video-android 4.x): a track over a
// CameraCapturer. Creating it starts the camera; an enabled track shows the camera preview in its
// renderer; release stops the camera.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack {
    private final CameraCapturer capturer;
    private VideoView renderer;
    private boolean enabled;

    private LocalVideoTrack(CameraCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * Constraints are ignored and a track is always returned; the real create can return null.
     */
    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer,
            VideoConstraints videoConstraints) {
        LocalVideoTrack track = new LocalVideoTrack((CameraCapturer) videoCapturer);
        track.capturer.startCapture();
        track.enable(enabled);
        return track;
    }

    public synchronized void addRenderer(VideoRenderer videoRenderer) {
        renderer = (VideoView) videoRenderer;
        if (enabled) {
            capturer.setRenderer(renderer);
        }
    }

    public synchronized void enable(boolean enabled) {
        this.enabled = enabled;
        capturer.setRenderer(enabled ? renderer : null);
    }

    public synchronized void release() {
        capturer.setRenderer(null);
        capturer.stopCapture();
    }
}
