package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Callback when the user clicks the Stop button.
 */
class ModemCheckStopClickListener implements View.OnClickListener {
    final ModemCheckActivity modemCheckActivity;

    ModemCheckStopClickListener(ModemCheckActivity modemCheckActivity) {
        this.modemCheckActivity = modemCheckActivity;
    }

    @Override
    public void onClick(View v) {
        // Set before disconnecting, so later proxy callbacks can see that the user stopped.
        modemCheckActivity.stopped = true;
        modemCheckActivity.apiClient.disconnectProxyClient();
        // Shows the done view here only while the network is down; otherwise the disconnect callback
        // shows it.
        if (!modemCheckActivity.networkConnected) {
            modemCheckActivity.checkLayout.setVisibility(View.GONE);
            modemCheckActivity.doneLayout.setVisibility(View.VISIBLE);
        }
        // The wake lock is released on Stop.
        modemCheckActivity.wakeLock.release();
    }
}
