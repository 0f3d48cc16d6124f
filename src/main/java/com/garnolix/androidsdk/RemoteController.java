package com.garnolix.androidsdk;

/**
 * Receives events and commands from the Remote Control connection.
 */
public interface RemoteController {
    void onConnected();
    void onConnectFailed();
    void onDisconnected();
    /**
     * Moves the pointer to x, y; hidePointer is the matching call that takes it away.
     */
    void updatePointer(float x, float y);
    void hidePointer();
    void startSpeedTest();
    void endSession();
    void startScan();
    void startLiveView();
    void openProxy();
    void sendFeatures();
    void viewPhoto(String imageUrl);
}
