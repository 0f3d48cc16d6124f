// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData (com.google.firebase:firebase-dynamic-links),
// which is not served from Maven Central. Only the member the app calls: getLink().
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
