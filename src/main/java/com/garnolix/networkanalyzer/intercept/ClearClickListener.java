/*
 * Resets the host's model and then calls nextCallback with null, so nextCallback must be set
 * before any click.
 */
package com.garnolix.networkanalyzer.intercept;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final AnalysisIntroFragment host;

	ClearClickListener(AnalysisIntroFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.model.reset();
		host.nextCallback.onResult(null);
	}
}
