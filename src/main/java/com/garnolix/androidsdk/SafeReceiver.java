package com.garnolix.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnolix.androidsdk.helpers.CrashReporter;

/**
 * Base receiver that sends any Exception from a subclass to the crash reporter, so a broadcast
 * failure never reaches the host app.
 */
public abstract class SafeReceiver extends BroadcastReceiver {

    public abstract void onReceiveIntent(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            onReceiveIntent(context, intent);
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }
}
