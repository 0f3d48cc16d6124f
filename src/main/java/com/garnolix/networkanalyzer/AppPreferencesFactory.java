package com.garnolix.networkanalyzer;

import android.content.Context;

/**
 * Builds a new AppPreferences on every get call, using the Context from the provider. The provider
 * is resolved only then, not when the factory is made.
 */
public final class AppPreferencesFactory implements d.a.b_2<AppPreferences> {

	private final f.a.a_2<Context> contextProvider;

	public AppPreferencesFactory(f.a.a_2<Context> contextProvider) {
	    this.contextProvider = contextProvider;
	}

	public static AppPreferencesFactory create(f.a.a_2<Context> contextProvider) {
	    return new AppPreferencesFactory(contextProvider);
	}

	@Override
	public AppPreferences get() {
	    return new AppPreferences(contextProvider.get());
	}
}
