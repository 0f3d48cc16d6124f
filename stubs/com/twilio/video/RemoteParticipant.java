// Stand-in for com.twilio.video.RemoteParticipant (com.twilio:video-android 4.x): getIdentity only.
// The local-only Room never reports remote participants.
package com.twilio.video;

public class RemoteParticipant {
    private final String identity;

    RemoteParticipant(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}
