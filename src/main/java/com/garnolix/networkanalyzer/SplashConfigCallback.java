package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

class SplashConfigCallback extends GarnoLixCallback<JSONObject> {
	final SplashActivity activity;

	SplashConfigCallback(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject clientConfig) {
		if(clientConfig != null) {
			activity.session.setClientConfig(clientConfig);
			// Drops the pending delayed runnable so goToMain is not called a second time.
			activity.handler.removeCallbacksAndMessages(null);
			activity.goToMain();
		} else if (!activity.isFinishing()) {
			// A null config is fetched again after half a second, until the splash screen has
			// finished.
			activity.handler.postDelayed(activity::fetchConfig, 500);
		}
	}
}
