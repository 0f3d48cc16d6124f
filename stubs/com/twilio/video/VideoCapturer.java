// Stand-in for com.twilio.video.VideoCapturer (com.twilio:video-android 4.x): the capturer type
// LocalVideoTrack.create takes. CameraCapturer is the only one.
package com.twilio.video;

public interface VideoCapturer {
}
