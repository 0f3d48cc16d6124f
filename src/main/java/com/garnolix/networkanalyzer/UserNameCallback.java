/*
 * Handles a generated username. A non-null one is stored and applied, the API key fields are
 * disabled, the keyboard is hidden and the pager moves one slide on. A null result shows the
 * no-internet dialog instead.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;

class UserNameCallback extends MainThreadCallback<String> {
    final MainActivity activity;

    UserNameCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {

        if (result != null) {
            Log.i("MainActivity", "Got a username");
            activity.settingsStore.setUsername(result);
            activity.username = result;
            activity.applyUsername(activity.username);
            try {
                activity.interceptSlide.onViewReady();
            } catch (Exception e) {

            }
            try {
                activity.apiKeySlide.disableFields();
                // getCurrentFocus returns null when no view has focus. The catch lets the pager
                // still advance in that case.
                activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {

            }
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
            activity.trackScreenResume();
        } else {
            activity.noInternetDialog.show(activity.getSupportFragmentManager(), "Dialog03NoInternet");

        }
    }
}
