/*
 * Dagger member-injection helper for LiveViewIntroActivity. injectMembers always throws
 * UnsupportedOperationException, so the three static setters are the working path. Each setter
 * assigns one package-private field (session, analytics or header) of the given activity.
 */
package com.garnolix.networkanalyzer.liveview;

import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import dagger.MembersInjector;

public final class IntroActivityInjector implements MembersInjector<LiveViewIntroActivity> {

	@Override
	public void injectMembers(LiveViewIntroActivity instance) {
		throw new UnsupportedOperationException();
	}

	public static void injectSession(LiveViewIntroActivity activity, AppPreferences value) { activity.session = value; }
	public static void injectAnalytics(LiveViewIntroActivity activity, GarnoLixHelper value) { activity.analytics = value; }
	public static void injectHeader(LiveViewIntroActivity activity, HeaderBinder value) { activity.header = value; }
}
