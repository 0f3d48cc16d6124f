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
    private final Provider<AppConfig> repositoryProvider;

    private final Provider<Context> contextProvider;

    private final Provider<HeaderBinder> navigatorProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<GarnoLixHelper> presenterProvider;

    public InterceptFragmentFactory(
        Provider<AppConfig> repositoryProvider,
        Provider<Context> contextProvider,
        Provider<HeaderBinder> navigatorProvider,
        Provider<Activity> activityProvider,
        Provider<GarnoLixHelper> presenterProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
        this.navigatorProvider = navigatorProvider;
        this.activityProvider = activityProvider;
        this.presenterProvider = presenterProvider;
    }

    public static InterceptFragmentFactory create(
        Provider<AppConfig> repositoryProvider,
        Provider<Context> contextProvider,
        Provider<HeaderBinder> navigatorProvider,
        Provider<Activity> activityProvider,
        Provider<GarnoLixHelper> presenterProvider) {
        return new InterceptFragmentFactory(repositoryProvider, contextProvider, navigatorProvider, activityProvider, presenterProvider
        );
    }

    @Override
    public InterceptFragment get() {
        InterceptFragment instance = new InterceptFragment();
        // repositoryProvider is fetched twice here and at the BaseFragmentInjector navigator call,
        // and navigatorProvider feeds injectSettings; the names do not match the target fields.
        AnnotatedFragmentInjector.injectTranslator(instance, repositoryProvider.get())
        ;
BaseFragmentInjector.injectContext(instance, contextProvider.get())
        ;
BaseFragmentInjector.injectNavigator(instance, repositoryProvider.get())
        ;
BaseFragmentInjector.injectSettings(instance, navigatorProvider.get())
        ;
// The fragment's own fields are set last, after the inherited ones.
InterceptFragmentMembersInjector.injectActivity(instance, activityProvider.get())
        ;
InterceptFragmentMembersInjector.injectPresenter(instance, presenterProvider.get())
        ;
return instance;
    }
}
