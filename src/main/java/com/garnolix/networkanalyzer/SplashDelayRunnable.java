/*
 * Calls SplashActivity.goToMain when run, the same step SplashConfigCallback takes once a config
 * arrives.
 */
package com.garnolix.networkanalyzer;

class SplashDelayRunnable implements Runnable {

	final SplashActivity activity;

	SplashDelayRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.goToMain();
	}
}
