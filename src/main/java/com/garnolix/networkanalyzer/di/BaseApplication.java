/*
 * Builds the app-wide component in onCreate and keeps it for getAppComponent, which returns null
 * until that has run.
 */
package com.garnolix.networkanalyzer.di;

import android.app.Application;
import android.content.Context;

import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.helper.LocaleWrapper;

public abstract class BaseApplication extends Application {
    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrapContext(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerApplicationComponent
                .builder()
                .appModule(new AppModule(this))
                .build();
        // Casts this to MainApplication, so any subclass that is not MainApplication throws
        // ClassCastException here.
        getAppComponent().injectMainApplication((MainApplication) this);
    }
}
