/*
 * Dagger members injector for PhotoSentActivity. Its instance method does nothing, so each static
 * setter assigns one activity field directly.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class PhotoSentActivityInjector implements MembersInjector<PhotoSentActivity> {
	@Override
	public void injectMembers(PhotoSentActivity instance) {
		// Members are assigned through the static setters below.
	}

	public static void injectPreferences(PhotoSentActivity activity, AppPreferences preferences) {
	    // The preferences are stored in the field named session.
	    activity.session = preferences;
	}

	public static void injectAnalytics(PhotoSentActivity activity, GarnoLixHelper analytics) {
	    // The analytics helper is stored in the field named tracker.
	    activity.tracker = analytics;
	}

	public static void injectAppConfig(PhotoSentActivity activity, AppConfig appConfig) {
	    activity.appConfig = appConfig;
	}

	public static void injectHeaderController(PhotoSentActivity activity, HeaderBinder headerController) {
	    activity.headerController = headerController;
	}
}
