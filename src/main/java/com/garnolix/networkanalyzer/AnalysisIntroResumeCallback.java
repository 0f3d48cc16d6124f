/*
 * Ignores its Void result and only reports the screen-analysis-intro-resume state to analytics.
 */
package com.garnolix.networkanalyzer;

class AnalysisIntroResumeCallback extends MainThreadCallback<Void> {

	final MainActivity activity;

	AnalysisIntroResumeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Void result) {
		activity.analytics.onUserStateChanged("screen-analysis-intro-resume");
	}
}
