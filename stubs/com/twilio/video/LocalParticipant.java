// Stand-in for com.twilio.video.LocalParticipant (com.twilio:video-android 4.x): keeps the list of
// published local video tracks; nothing is sent anywhere.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    private final List<LocalVideoTrackPublication> videoTracks = new ArrayList<>();

    LocalParticipant() {
    }

    /**
     * Takes effect at once and signals no listener, unlike the real publish.
     */
    public synchronized boolean publishTrack(LocalVideoTrack track) {
        for (LocalVideoTrackPublication publication : videoTracks) {
            if (publication.track == track) {
                return false;
            }
        }
        videoTracks.add(new LocalVideoTrackPublication(track));
        return true;
    }

    public synchronized boolean unpublishTrack(LocalVideoTrack track) {
        for (LocalVideoTrackPublication publication : videoTracks) {
            if (publication.track == track) {
                videoTracks.remove(publication);
                return true;
            }
        }
        return false;
    }

    public synchronized List<LocalVideoTrackPublication> getLocalVideoTracks() {
        return new ArrayList<>(videoTracks);
    }
}
