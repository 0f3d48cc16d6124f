// Stand-in for com.twilio.video.Room (com.twilio:video-android 4.x): getName, getLocalParticipant,
// disconnect and the Listener interface. The connection is local only: connect (posted by
// Video.connect) calls onConnected when the options carry an access token and onConnectFailure
// otherwise; disconnect calls onDisconnected with no exception.
package com.twilio.video;

import android.os.Handler;

public class Room {
    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        /**
         * This stub never calls onReconnecting, onReconnected, onRecordingStarted or
         * onRecordingStopped, which the real room raises.
         */
        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private final String name;
    private final Listener listener;
    private final Handler handler;
    private LocalParticipant localParticipant;
    private boolean disconnected;

    Room(String name, Listener listener, Handler handler) {
        this.name = name;
        this.listener = listener;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    // Null until the room is connected.
    public synchronized LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    // The listener is called outside the lock, since its handlers lock the caller's own state.
    void connect(ConnectOptions options) {
        boolean hasToken = options.accessToken != null && !options.accessToken.isEmpty();
        synchronized (this) {
            if (disconnected) {
                return;
            }
            if (hasToken) {
                localParticipant = new LocalParticipant();
                for (LocalVideoTrack track : options.videoTracks) {
                    localParticipant.publishTrack(track);
                }
            } else {
                disconnected = true;
            }
        }
        if (hasToken) {
            listener.onConnected(this);
        } else {
            listener.onConnectFailure(this, new TwilioException("Unable to connect", "No access token was given"));
        }
    }

    public synchronized void disconnect() {
        if (disconnected) {
            return;
        }
        disconnected = true;
        localParticipant = null;
        handler.post(() -> listener.onDisconnected(this, null));
    }
}
