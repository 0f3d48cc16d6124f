// Stand-in for com.twilio.video.LocalVideoTrackPublication (com.twilio:video-android 4.x): a
// published local video track.
package com.twilio.video;

public class LocalVideoTrackPublication {
    final LocalVideoTrack track;

    LocalVideoTrackPublication(LocalVideoTrack track) {
        this.track = track;
    }
}
