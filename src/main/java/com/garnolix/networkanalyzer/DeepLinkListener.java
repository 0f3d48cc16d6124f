/*
 * Applies account details from a dynamic link, but only while the main activity's eulaAccepted
 * flag is false. It reads userId, apiKey and username from the link's query. Only when both ids
 * parse as UUIDs and a username is present does it store them, start analytics with them, show the
 * username, send the user state and refresh the intercept slide.
 */
package com.garnolix.networkanalyzer;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.UUID;

class DeepLinkListener implements OnSuccessListener<PendingDynamicLinkData> {
    final MainActivity activity;

    DeepLinkListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        if (!activity.eulaAccepted) {
            // Get deep link from result
            Uri deepLink = null;
            // With null data there is nothing to read, and the listener does nothing.
            if (pendingDynamicLinkData != null) {
                try {
                    deepLink = pendingDynamicLinkData.getLink();
                } catch (Exception e) {

                }
                // Data without a readable link carries nothing to apply.
                if (deepLink == null) {
                    return;
                }
                try {
                    String userId = deepLink.getQueryParameter("userId");
                    String apiKey = deepLink.getQueryParameter("apiKey");
                    String username = deepLink.getQueryParameter("username");
                    UUID uuid = null;
                    UUID apiKeyUUID = null;

                    // UUID.fromString throws on a null or malformed value, and the empty catch
                    // leaves uuid null. For example, a userId of "abc" skips the whole update
                    // below.
                    try {
                        uuid = UUID.fromString(userId);
                    } catch (Exception e) {

                    }
                    try {
                        apiKeyUUID = UUID.fromString(apiKey);
                    } catch (Exception e) {

                    }
                    if (uuid != null && apiKeyUUID != null && username != null) {
                        try {
                            activity.apiKey = apiKey;
                            activity.settingsStore.setApiKey(apiKey);
                            activity.analytics.initApiWithUuid(apiKey, uuid);
                            activity.settingsStore.setUsername(username);
                            activity.settingsStore.setClientId(uuid);
                            activity.username = username;
                            activity.setUsername(activity.username);
                            activity.analytics.sendUserState();
                        } catch (Exception e) {
                            Log.e("MainActivity", e.toString());
                            return;
                        }
                        try {
                            activity.interceptSlide.onViewReady();
                        } catch (Exception e) {

                        }
                    }
                } catch (UnsupportedOperationException e) {
                    // getQueryParameter throws UnsupportedOperationException for a URI that is not
                    // hierarchical, which is logged here as a bad link.
                    Log.e("MainActivity", "Bad Link");
                }
            }
        }

    }
}
