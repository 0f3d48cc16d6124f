/*
 * On its result, it clears locationDisabled, reports the step to analytics, sets awaitingSettings,
 * opens the system location settings and resets the intro slide.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;

class LocationSettingsCallback extends MainThreadCallback<Void> {

	final MainActivity activity;

	LocationSettingsCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Void result) {
		activity.locationDisabled = false;
		activity.analytics.onUserStateChanged("open-location-settings");
		activity.awaitingSettings = true;
		activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		activity.analysisIntroSlide.reset();
	}
}
