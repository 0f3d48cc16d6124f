package com.garnolix.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Tells the session when the device is in battery saver mode. Broadcasts reporting that it is off
 * are ignored.
 */
class PowerSaveReceiver extends SafeReceiver {
    final GarnoLixApiInternal api;

    PowerSaveReceiver(GarnoLixApiInternal garnoLixApiInternal) {
        this.api = garnoLixApiInternal;
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
            this.api.realtimeClient.sendBatterySaverToggled();
        }
    }
}
