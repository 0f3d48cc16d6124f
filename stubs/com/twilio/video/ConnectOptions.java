// Stand-in for com.twilio.video.ConnectOptions (com.twilio:video-android 4.x): the access token,
// the room name and the video tracks to publish on connect, as set through the Builder.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class ConnectOptions {
    final String accessToken;
    final String roomName;
    final List<LocalVideoTrack> videoTracks;

    private ConnectOptions(Builder builder) {
        accessToken = builder.accessToken;
        roomName = builder.roomName;
        videoTracks = builder.videoTracks;
    }

    public static class Builder {
        private final String accessToken;
        private String roomName;
        private List<LocalVideoTrack> videoTracks = new ArrayList<>();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            this.videoTracks = videoTracks;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
