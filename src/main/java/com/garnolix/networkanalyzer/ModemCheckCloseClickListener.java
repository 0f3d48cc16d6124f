package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback when the user presses the Close button.
 */
class ModemCheckCloseClickListener implements View.OnClickListener {
    final ModemCheckActivity modemCheckActivity;

    ModemCheckCloseClickListener(ModemCheckActivity modemCheckActivity) {
        this.modemCheckActivity = modemCheckActivity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes the activity; the proxy is not disconnected here.
        modemCheckActivity.finish();
    }
}
