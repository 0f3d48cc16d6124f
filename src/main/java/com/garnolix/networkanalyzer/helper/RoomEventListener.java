/*
 * Room listener for LiveViewHelper. On connection it clears the camera-busy flag, re-creates the
 * local video track unless paused and notifies the listener on the main thread. On disconnect it
 * tells the SDK to disconnect the live view client; all other events are only logged.
 */
package com.garnolix.networkanalyzer.helper;

import android.os.Handler;
import android.util.Log;

import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;

/*
  Listen to Room events.
 */
class RoomEventListener implements Room.Listener {
  final LiveViewHelper helper;
  RoomEventListener(LiveViewHelper helper) { this.helper = helper; }

  @Override
  public void onConnected(Room room) {
    // Locks the helper, the same monitor its synchronized track methods use, so the flag change
    // and track setup cannot interleave with pause, resume, connect or disconnect.
    synchronized (helper) {
      Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onConnected() " + room.getName());
      helper.cameraBusy = false;
      Handler mainHandler = new Handler(helper.context.getMainLooper());
      // setupTrack replaces any existing track and publishes the new one only if helper.room is
      // set and has a local participant.
      if (!helper.paused) helper.setupTrack();
      // The post only queues onRoomReady on the main looper, so it runs after this lock is
      // released.
      mainHandler.post(new RoomConnectedNotifier(this));
    }
  }
  @Override
  public void onDisconnected(Room room, TwilioException e) {
    // The exception may be null here, and then the log omits its explanation.
    if (e != null)
      Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onDisconnected() " + room.getName() + " " + e.getExplanation());
    else
      Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onDisconnected() " + room.getName());
    // Runs even when helper.disconnect started the disconnect, which has already called
    // disconnectLiveViewClient.
    helper.api.disconnectLiveViewClient();
  }
  @Override
  public void onConnectFailure(Room room, TwilioException e) {
    // Only logged: no flag or track changes on a failed connection, so cameraBusy keeps its value.
    Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onConnectFailure() " + room.getName() + " " + e.getExplanation());
  }
  @Override
  public void onReconnecting(Room room, TwilioException e) {
    Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onReconnecting() " + room.getName() + " " + e.getExplanation());
  }
  @Override
  public void onReconnected(Room room) {
    Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onReconnected() " + room.getName());
  }
  @Override
  public void onParticipantConnected(Room room, RemoteParticipant participant) {
    Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onParticipantConnected() " + room.getName() + " " + participant.getIdentity());
  }
  @Override
  public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
    Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onParticipantDisconnected() " + room.getName() + participant.getIdentity());
  }
  @Override
  public void onRecordingStarted(Room room) { Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onRecordingStarted() " + room.getName()); }
  @Override
  public void onRecordingStopped(Room room) { Log.i("LiveViewHelper", "LiveViewHelper.mRoomListener.onRecordingStopped() " + room.getName()); }
}
