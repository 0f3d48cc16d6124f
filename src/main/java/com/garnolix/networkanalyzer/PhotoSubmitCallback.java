/*
 * Handles the SDK's photo-submit result for PhotoPreviewActivity. On failure it reports the
 * failure, hides the loading view, shows the cannot-submit dialog and clears submitting so the
 * user can try again. On success it reports the send and replaces the preview with
 * PhotoSentActivity.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.view.View;

import com.garnolix.androidsdk.GarnoLixCallback;

class PhotoSubmitCallback extends GarnoLixCallback<Boolean> {

	final PhotoPreviewActivity activity;

	PhotoSubmitCallback(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Boolean success) {
		// The activity's monitor is held, so the submitting update cannot interleave with other
		// blocks synchronised on the same activity.
		synchronized (activity) {
			if(!success) {
				activity.tracker.onUserStateChanged("sending-failed");
				activity.loadingView.setVisibility(View.GONE);
				try {
					// show throws IllegalStateException after the activity state is saved; in that
					// case submitting is still reset below.
					activity.cannotSubmitDialog.show(activity.getSupportFragmentManager(), "DialogPhotoPreviewCannotSubmit");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				activity.submitting = false;
			} else {
                activity.tracker.onUserStateChanged("sent-photo");
                Intent intent = new Intent(activity, PhotoSentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
			}
		}
	}
}
