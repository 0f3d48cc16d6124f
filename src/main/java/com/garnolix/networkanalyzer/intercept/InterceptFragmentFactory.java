package com.garnolix.networkanalyzer.intercept;

import android.app.Activity;
import android.content.Context;

import com.garnolix.networkanalyzer.helper.GarnoLixHelper;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an InterceptFragment and fills its fields from the providers.
 */
public final class InterceptFragmentFactory implements Factory<InterceptFragment> {
    private final Provider<AppConfig> settingsProvider;

    private final Provider<Context> contextProvider;

    private final Provider<HeaderBinder> headerBinderProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<GarnoLixHelper> modelProvider;

    public InterceptFragmentFactory(
        Provider<AppConfig> settingsProvider,
        Provider<Context> contextProvider,
        Provider<HeaderBinder> headerBinderProvider,
        Provider<Activity> activityProvider,
        Provider<GarnoLixHelper> modelProvider) {
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.headerBinderProvider = headerBinderProvider;
        this.activityProvider = activityProvider;
        this.modelProvider = modelProvider;
    }

    public static InterceptFragmentFactory create(
        Provider<AppConfig> settingsProvider,
        Provider<Context> contextProvider,
        Provider<HeaderBinder> headerBinderProvider,
        Provider<Activity> activityProvider,
        Provider<GarnoLixHelper> modelProvider) {
        return new InterceptFragmentFactory(settingsProvider, contextProvider, headerBinderProvider, activityProvider, modelProvider
        );
    }

    @Override
    public InterceptFragment get() {
        InterceptFragment instance = new InterceptFragment();
        // settingsProvider is fetched twice, once for the translator and once for the settings
        // field.
        AnnotatedFragmentInjector.injectTranslator(instance, settingsProvider.get())
        ;
ScreenFragmentInjector.injectContext(instance, contextProvider.get())
        ;
ScreenFragmentInjector.injectSettings(instance, settingsProvider.get())
        ;
ScreenFragmentInjector.injectHeaderBinder(instance, headerBinderProvider.get())
        ;
// The fragment's own fields are set last, after the inherited ones.
InterceptFragmentMembersInjector.injectActivity(instance, activityProvider.get())
        ;
InterceptFragmentMembersInjector.injectModel(instance, modelProvider.get())
        ;
return instance;
    }
}
