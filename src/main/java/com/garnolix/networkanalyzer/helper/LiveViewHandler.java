/*
 * Receives live-view events from the SDK interface and turns them into state changes on the shared
 * LiveViewHelper and work on the main thread. Most callbacks lock on the helper, so their reads
 * and writes of disconnected, cameraBusy, pendingPhotoId and room happen one at a time.
 * onLiveViewPaused, onLiveViewClosed and onDisconnected do not take that lock. Follow-up work for
 * the photo, snapshot, connect and disconnect events is wrapped in Runnables and posted to a
 * main-looper Handler, so it runs later and outside the lock.
 */
package com.garnolix.networkanalyzer.helper;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.garnolix.androidsdk.GarnoLixLiveViewHandler;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Video;

import java.util.ArrayList;

class LiveViewHandler implements GarnoLixLiveViewHandler {

    final LiveViewHelper controller;
    LiveViewHandler(LiveViewHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onLiveViewStarted() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onConnectFailed");
            // A client connect is only requested while the helper has not been marked
            // disconnected.
            if (!controller.disconnected) {
                controller.api.connectLiveViewClient();
            }
        }
    }

    @Override
    public void onLiveViewMessage(final String photoId) {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onOpenPhoto() " + photoId);
            Handler h = new Handler(controller.context.getMainLooper());
            // Uri.encode percent-escapes the id, so "a:b c" goes out as
            // "live-view-photo-opened:a%3Ab%20c" and the prefix's colon stays the only separator.
            controller.api.liveViewSendState("live-view-photo-opened:" + Uri.encode(photoId));
            // The track is torn down and the id recorded before the runnable is posted, so the
            // posted work already sees pendingPhotoId set.
            controller.teardownTrack();
            controller.pendingPhotoId = photoId;
            h.post(new MessageRunnable(this, photoId));
        }
    }

    @Override
    public void onLiveViewStatus(String roomId, String token) {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onTokenReceived() " + roomId);
            // cameraBusy is set before the disconnected check, so it stays true even when no room
            // is joined.
            controller.cameraBusy = true;
            if (controller.disconnected) {
                return;
            }
            // The list stays empty, so no local video tracks are passed in the connect options.
            ArrayList<LocalVideoTrack> tracks = new ArrayList<>();
            ConnectOptions connectOptions = new ConnectOptions.Builder(token)
                    .roomName(roomId)
                    .videoTracks(tracks)
                    .build();
            // Video.connect returns the Room at once and reports its progress to
            // controller.roomListener; the stored room is what onDisconnected later disconnects.
            controller.room = Video.connect(controller.context, connectOptions, controller.roomListener);
        }
    }

    @Override
    public void onLiveViewPaused() {
        // Takes no lock and touches no helper state; it only schedules the snapshot notice on the
        // main thread.
        Handler handler = new Handler(controller.context.getMainLooper());
        handler.post(new SnapshotTakenRunnable(this));
    }

    @Override
    public void onLiveViewResumed() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onClosePhoto()");
            controller.api.liveViewSendState("live-view-photo-closed");
            Handler h = new Handler(controller.context.getMainLooper());
            // Clearing pendingPhotoId and setting the track up again reverses what
            // onLiveViewMessage did.
            controller.pendingPhotoId = null;
            controller.setupTrack();
            h.post(new PhotoClosedRunnable(this));
        }
    }

    @Override
    public void onLiveViewClosed() {
        Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onToggleFlash()");
        controller.toggleFlashStatus();
    }

    @Override
    public void onConnected() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onConnected()");
            controller.api.liveViewInitializeRoom();
            Handler h = new Handler(controller.context.getMainLooper());
            // When the helper is paused, the track is torn down straight after the room is
            // initialised.
            if (controller.paused) {
                controller.teardownTrack();
            }
            h.post(new ConnectedRunnable(this));
        }
    }

    @Override
    public void onDisconnected() {
        Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.disconnected()");
        // Runs without the lock: the busy flag is cleared and any joined room is disconnected
        // before the main-thread notice is posted.
        controller.cameraBusy = false;
        if (controller.room != null) {
            controller.room.disconnect();
        }
        new Handler(controller.context.getMainLooper()).post(new DisconnectedRunnable(this));
    }
}
