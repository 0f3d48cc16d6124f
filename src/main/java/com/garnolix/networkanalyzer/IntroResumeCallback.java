package com.garnolix.networkanalyzer;

/**
 * Logs the same state string as AnalysisIntroResumeCallback when run.
 */
class IntroResumeCallback extends MainThreadCallback<Void> {

	final MainActivity activity;

	IntroResumeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Void result) {
		activity.analytics.onUserStateChanged("screen-analysis-intro-resume");
	}
}
