/*
 * Dagger member-injection helper for LiveViewActiveActivity. injectMembers always throws
 * UnsupportedOperationException, so the three static setters are the working path. Each setter
 * assigns one package-private field (session, analytics or labels) of the given activity.
 */
package com.garnolix.networkanalyzer.liveview;

import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class ActiveActivityInjector implements MembersInjector<LiveViewActiveActivity> {

	@Override
	public void injectMembers(LiveViewActiveActivity instance) {
		throw new UnsupportedOperationException();
	}

	public static void injectSession(LiveViewActiveActivity activity, AppPreferences value) { activity.session = value; }
	public static void injectAnalytics(LiveViewActiveActivity activity, GarnoLixHelper value) { activity.analytics = value; }
	public static void injectLabels(LiveViewActiveActivity activity, AppConfig value) { activity.labels = value; }
}
