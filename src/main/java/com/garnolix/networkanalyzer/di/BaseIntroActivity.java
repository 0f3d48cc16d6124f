/*
 * Base for AppIntro screens. onCreate injects the activity and registers it with MainApplication,
 * onDestroy unregisters it, and onStart translates the content view through appConfig. The
 * activity component is created on first use and cached for this instance.
 */
package com.garnolix.networkanalyzer.di;

import android.content.Context;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.garnolix.networkanalyzer.MainActivity;
import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.LocaleWrapper;

/**
 * Base Activity class with injection setup
 */
public abstract class BaseIntroActivity extends AppIntro {
    private ActivityComponent activityComponent;
    AppConfig appConfig;

    ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = DaggerNetworkComponent
                    .builder()
                    .appComponent(((BaseApplication) getApplication()).getAppComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return activityComponent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate and casts this to MainActivity, so any other subclass
        // throws ClassCastException here; onStart needs appConfig to be set by then.
        getActivityComponent().injectMainActivity((MainActivity) this);

        // Add this activity to the globally managed list
        ((MainApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on appConfig having been injected, because it is null otherwise.
        appConfig.translateViews(findViewById(android.R.id.content));
    }
}
