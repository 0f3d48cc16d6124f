package com.garnolix.networkanalyzer.helper;

/*
  Notify the listener that the room is ready.
 */
class RoomConnectedNotifier implements Runnable {
  final RoomEventListener listener;
  RoomConnectedNotifier(RoomEventListener listener) { this.listener = listener; }

  /**
   * Runs on the main looper, posted from RoomEventListener.onConnected, so onRoomReady reaches the
   * listener on the UI thread.
   */
  @Override
  public void run() {
    listener.helper.callbacks.onRoomReady();
  }
}
