/*
 * On click, opens a chooser of apps able to handle a mailto link whose address, subject and body
 * prefix come from AppConfig.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailClickListener implements View.OnClickListener {

    final HeaderBinder header;

    EmailClickListener(HeaderBinder header) {
        this.header = header;
    }

    public void onClick(View v) {
        // Subject and body are percent-encoded with Uri.encode, so a subject of Help me becomes
        // Help%20me; the address goes in unencoded, and the body is the prefix, one space, then
        // the username.
        String uriText =
            "mailto:" + header.appConfig.getEmailAddress() +
            "?subject=" + Uri.encode(header.appConfig.getEmailSubject()) +
            "&body=" + Uri.encode(header.appConfig.getEmailButtonBodyPrefix() + " " + header.config.getUsername());

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriText));
        header.activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }

}
