/*
 * Finishes PhotoSentActivity when the view it listens to is clicked.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class PhotoSentFinishListener implements View.OnClickListener {

	final PhotoSentActivity activity;

	PhotoSentFinishListener(PhotoSentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
