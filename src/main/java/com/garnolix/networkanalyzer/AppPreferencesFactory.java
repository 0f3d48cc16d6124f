/*
 * Dagger factory that builds a new AppPreferences from the provided Context on every get. The
 * instances are separate but all read the same named preferences file.
 */
package com.garnolix.networkanalyzer;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<AppPreferences> {

	private final Provider<Context> contextProvider;

	public AppPreferencesFactory(Provider<Context> contextProvider) {
	    this.contextProvider = contextProvider;
	}

	public static AppPreferencesFactory create(Provider<Context> contextProvider) {
	    return new AppPreferencesFactory(contextProvider);
	}

	@Override
	public AppPreferences get() {
	    return new AppPreferences(contextProvider.get());
	}
}
