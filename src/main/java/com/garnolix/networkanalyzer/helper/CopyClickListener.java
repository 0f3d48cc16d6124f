/*
 * On click, puts the username on the clipboard as plain text, used as both label and content, then
 * asks the notifier to show a copied toast.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.ClipData;
import android.view.View;

class CopyClickListener implements View.OnClickListener {
    final HeaderBinder header;

    CopyClickListener(HeaderBinder header) {
        this.header = header;
    }

    public void onClick(View v) {
        ClipData clip = ClipData.newPlainText(header.config.getUsername(), header.config.getUsername());
        header.clipboard.setPrimaryClip(clip);
        header.notifier.showCopiedToast();
    }
}
