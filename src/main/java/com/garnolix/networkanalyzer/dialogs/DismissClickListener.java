/*
 * Click listener that dismisses the LocationDisabledDialog it holds, whatever view was clicked.
 */
package com.garnolix.networkanalyzer.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final LocationDisabledDialog dialog;

    DismissClickListener(LocationDisabledDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
