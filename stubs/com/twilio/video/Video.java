// Stand-in for com.twilio.video.Video (com.twilio:video-android 4.x). Only connect(...) is called.
// No media service is contacted: the returned Room reports its outcome to the listener from the
// options alone (a token gives onConnected, no token gives onConnectFailure).
package com.twilio.video;

import android.content.Context;
import android.os.Handler;

public abstract class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Handler handler = new Handler(context.getMainLooper());
        Room room = new Room(options.roomName, listener, handler);
        // As with the real library the room is handed back at once and the listener is called later.
        handler.post(() -> room.connect(options));
        return room;
    }
}
