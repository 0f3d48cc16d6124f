/*
 * Shows the host's loading text, but only if the host's progress bar is still visible when this
 * runs.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class ProgressRevealRunnable implements Runnable {
	final AnalysisIntroFragment hostScreen;

	ProgressRevealRunnable(AnalysisIntroFragment hostScreen) {
		this.hostScreen = hostScreen;
	}

	@Override
	public void run() {
		// Holding the host's monitor keeps this check from interleaving with any other code that
		// locks the same fragment.
		synchronized (hostScreen) {
			if (hostScreen.progressBar.getVisibility() == View.VISIBLE) {
				hostScreen.loadingText.setVisibility(View.VISIBLE);
			}
		}
	}
}
