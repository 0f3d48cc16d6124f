/*
 * On click, dismisses the IntroMoreInfoDialog, reports the state "details-closed" through its
 * analytics helper, and then passes null to the callback if one was set. A missing callback is
 * simply skipped.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.view.View;

class IntroDismissListener implements View.OnClickListener {

    final IntroMoreInfoDialog dialog;

    IntroDismissListener(IntroMoreInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.analytics.onUserStateChanged("details-closed");
        if (dialog.callback != null) {
            dialog.callback.onResult(null);
        }
    }
}
