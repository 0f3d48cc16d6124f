package com.garnolix.androidsdk;

/**
 * Receives events about the LiveView connection.
 */
public interface GarnoLixLiveViewHandler {
    void onLiveViewStarted();
    void onLiveViewMessage(String message);
    void onLiveViewStatus(String status, String reason);
    void onLiveViewPaused();
    void onLiveViewResumed();
    void onLiveViewClosed();
    void onConnected();
    void onDisconnected();
}
