package com.garnolix.networkanalyzer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Callback for when the user finishes accepting the EULA.
 */
class EulaAcceptedCallback extends MainThreadCallback<Void> {
    final MainActivity mainActivity;

    EulaAcceptedCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(Void unused) {
        // The flag is set in memory and also saved, so acceptance holds across restarts.
        Log.i("MainActivity", "User accepted EULA");
        mainActivity.eulaSlide.hideNextButton();
        mainActivity.eulaAccepted = true;
        mainActivity.settingsStore.setEulaAccepted(true);

        // Runtime permissions exist only on API 23 and up; older versions grant at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                mainActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            mainActivity.analytics.onUserStateChanged("location-permissions-prompt");
            // Flag that the permission dialog is being shown, cleared again by
            // LocationPermissionPromptCallback.
            mainActivity.permissionPromptShown = true;
            mainActivity.locationPermissionDialog.show(
                    mainActivity.getSupportFragmentManager(), "Dialog01LocationPermission");

        } else if (mainActivity.apiKey == null) {
            mainActivity.addSlide(mainActivity.apiKeySlide);
            mainActivity.apiKeySlide.focusFirstField();
            mainActivity.pager.setCurrentItem(mainActivity.pager.getCurrentItem() + 1);
        } else {
            // A key is already known, so the flow goes straight to fetching config.
            mainActivity.showGettingConfigDialog();
        }
    }
}
