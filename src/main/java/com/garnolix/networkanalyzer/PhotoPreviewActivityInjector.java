/*
 * Dagger members injector for PhotoPreviewActivity. Its instance method does nothing, so the
 * activity's fields are filled only by the static setters, each of which assigns one field.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialog;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class PhotoPreviewActivityInjector implements MembersInjector<PhotoPreviewActivity> {
	@Override
	public void injectMembers(PhotoPreviewActivity instance) {
		// Members are assigned through the static setters below.
	}

	public static void injectPreferences(PhotoPreviewActivity activity, AppPreferences preferences) {
	    // The preferences are stored in the field named session.
	    activity.session = preferences;
	}

	public static void injectCannotSubmitDialog(PhotoPreviewActivity activity, CannotSubmitPhotoDialog helpDialog) {
	    // PhotoSubmitCallback shows this dialog on failure.
	    activity.cannotSubmitDialog = helpDialog;
	}

	public static void injectAnalytics(PhotoPreviewActivity activity, GarnoLixHelper analytics) {
	    // The analytics helper is stored in the field named tracker, which PhotoSubmitCallback
	    // uses to report send results.
	    activity.tracker = analytics;
	}

	public static void injectHeaderController(PhotoPreviewActivity activity, HeaderBinder headerController) {
	    activity.headerController = headerController;
	}
}
