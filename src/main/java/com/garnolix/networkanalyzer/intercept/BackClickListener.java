/*
 * Sends a back press to the host's activity, but ignores clicks while the host's backButton is
 * disabled.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AnalysisIntroFragment host;

	BackClickListener(AnalysisIntroFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (!host.backButton.isEnabled())
			return;
		host.getActivity().onBackPressed();
	}
}
