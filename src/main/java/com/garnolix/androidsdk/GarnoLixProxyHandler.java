package com.garnolix.androidsdk;

/**
 * Receives events about the proxy connection.
 */
public interface GarnoLixProxyHandler {
    /**
     * Signals an attempt in progress, before onConnected or onDisconnected says how it ended.
     */
    void onConnecting();
    void onConnected();
    void onDisconnected();
}
