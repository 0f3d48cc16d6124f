// Stand-in for com.twilio.video.VideoConstraints (com.twilio:video-android 4.x). Only the default
// constraints are built; the camera keeps its default preview size.
package com.twilio.video;

public class VideoConstraints {
    private VideoConstraints() {
    }

    public static class Builder {
        public VideoConstraints build() {
            return new VideoConstraints();
        }
    }
}
