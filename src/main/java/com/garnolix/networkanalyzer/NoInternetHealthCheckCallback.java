/*
 * Starts HealthCheckActivity from MainActivity and logs the start at error level.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.util.Log;

class NoInternetHealthCheckCallback extends MainThreadCallback<Void> {

	final MainActivity activity;

	NoInternetHealthCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Void result) {
		Log.e("MainActivity", "START NO-INTERNET-HEALTH-CHECK");
		Intent intent = new Intent(activity, HealthCheckActivity.class);
		// CLEAR_TOP removes any activities above an existing HealthCheckActivity in the task
		// instead of stacking another copy on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
