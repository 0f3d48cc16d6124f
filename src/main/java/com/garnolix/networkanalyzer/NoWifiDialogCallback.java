/*
 * Shows the main activity's no-Wi-Fi dialog through its fragment manager, tagged "Dialog03NoWifi".
 */
package com.garnolix.networkanalyzer;

class NoWifiDialogCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    NoWifiDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.noWifiDialog.show(activity.getSupportFragmentManager(), "Dialog03NoWifi");

    }
}
