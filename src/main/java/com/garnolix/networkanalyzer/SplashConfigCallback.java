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
		} else {
			// A null config triggers another fetch with no retry limit in this class.
			activity.fetchConfig();
		}
	}
}
