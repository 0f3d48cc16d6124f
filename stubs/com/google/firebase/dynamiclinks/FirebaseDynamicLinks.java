// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (com.google.firebase:firebase-dynamic-links),
// which is not served from Maven Central. Only the members the app calls: getInstance() and getDynamicLink(Intent).
// No link service is contacted: the link is the data Uri the intent carries, if any.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /**
     * Completes at once, with null when the intent carries no link, as the real service does.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
