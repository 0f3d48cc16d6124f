/*
 * Dialog click handler whose onClick is empty, so pressing its button triggers nothing beyond what
 * the dialog itself does.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
    final SelfHelpStartOverClickListener owner;
    DialogNoOpClickListener(SelfHelpStartOverClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
