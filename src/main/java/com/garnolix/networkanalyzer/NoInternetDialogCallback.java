/*
 * Shows the main activity's no-internet dialog, tagged "Dialog03NoInternet", when the result
 * arrives.
 */
package com.garnolix.networkanalyzer;

class NoInternetDialogCallback extends MainThreadCallback<Void> {
    final MainActivity activity;

    NoInternetDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.noInternetDialog.show(activity.getSupportFragmentManager(), "Dialog03NoInternet");
    }
}
