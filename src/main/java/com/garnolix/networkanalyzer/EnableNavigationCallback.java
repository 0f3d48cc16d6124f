/*
 * Runs on the posted-to thread and only sets the main activity's settingsReturned flag to true.
 */
package com.garnolix.networkanalyzer;

class EnableNavigationCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    EnableNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.settingsReturned = true;
    }
}
