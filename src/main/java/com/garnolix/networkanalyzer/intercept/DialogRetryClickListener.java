/*
 * Dialog click handler that, whichever button it is attached to, calls resultCallback with null on
 * the fragment held by its owning SelfHelpStartOverClickListener.
 */
package com.garnolix.networkanalyzer.intercept;

import android.content.DialogInterface;

class DialogRetryClickListener implements DialogInterface.OnClickListener {
    final SelfHelpStartOverClickListener owner;
    DialogRetryClickListener(SelfHelpStartOverClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.resultCallback.onResult(null);
    }
}
