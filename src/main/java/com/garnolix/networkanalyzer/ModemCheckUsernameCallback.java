package com.garnolix.networkanalyzer;

import android.content.Intent;

/**
 * Handles a generated username; on success it opens the modem check.
 */
class ModemCheckUsernameCallback extends MainThreadCallback<String> {
    final ModeSelectedCallback parentCallback;

    ModemCheckUsernameCallback(ModeSelectedCallback modeSelectedCallback) {
        this.parentCallback = modeSelectedCallback;
    }

    @Override
    public void onResult(String username) {
        // null means generation failed. Any non-null name, even an empty one, counts as success.
        if (username != null) {
            // The name is saved, kept in memory and shown as the title before the activity starts.
            parentCallback.mainActivity.settingsStore.setUsername(username);
            parentCallback.mainActivity.username = username;
            parentCallback.mainActivity.interceptSlide.setTitle(username);
            // Marked before the activity is launched, so MainActivity knows it is waiting for
            // settings when it resumes.
            parentCallback.mainActivity.awaitingSettings = true;
            Intent intent = new Intent(parentCallback.mainActivity, ModemCheckActivity.class);
            parentCallback.mainActivity.startActivity(intent);
        } else {
            // Generation failed: loading is hidden and the foreground flag is released so another
            // mode can be chosen.
            parentCallback.mainActivity.interceptSlide.hideLoading();
            // Shown under the tag "Dialog03NoInternet".
            parentCallback.mainActivity.noInternetDialog.show(
                    parentCallback.mainActivity.getSupportFragmentManager(), "Dialog03NoInternet");
            ((MainApplication) parentCallback.mainActivity.getApplication()).setInForeground(false);
        }
    }
}
