package com.garnolix.androidsdk;

/**
 * Receives events about the LiveView connection.
 */
public interface GarnoLixLiveViewHandler {
    /** A connect attempt failed (ConnectCallback); the handler may connect again. */
    void onLiveViewStarted();
    void onLiveViewMessage(String message);
    void onLiveViewStatus(String status, String reason);
    void onLiveViewPaused();
    void onLiveViewResumed();
    /** The agent toggled the flash (ToggleFlashHandler); the live view goes on. */
    void onLiveViewClosed();
    /**
     * onConnected and onDisconnected report the connection itself, apart from the live view start,
     * pause, resume and close calls above.
     */
    void onConnected();
    void onDisconnected();
}
