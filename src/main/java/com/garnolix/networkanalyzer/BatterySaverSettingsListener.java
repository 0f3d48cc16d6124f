/*
 * Handles the battery-saver dialog's yes button. It reports the choice to analytics, tries to open
 * the system battery-saver settings and then calls ensureUsername.
 */
package com.garnolix.networkanalyzer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class BatterySaverSettingsListener implements View.OnClickListener {
	final AnalysisHandler handler;

	BatterySaverSettingsListener(AnalysisHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.analytics.onUserStateChanged("battery-saver-settings");
		// This implicit intent makes startActivity throw ActivityNotFoundException when no
		// activity handles it.
		Intent batterySaverIntent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);

		try {
			handler.activity.startActivity(batterySaverIntent);
		} catch (ActivityNotFoundException e) {
			// The device has no battery-saver settings screen; the analysis goes on as below.
		}
		handler.activity.ensureUsername();
	}
}
