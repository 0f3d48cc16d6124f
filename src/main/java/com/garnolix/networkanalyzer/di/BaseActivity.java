package com.garnolix.networkanalyzer.di;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.LocaleWrapper;

/**
 * Base Activity class with injection setup
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Lazily built and cached per activity instance.
     */
    private ActivityComponent activityComponent;
    AppConfig appConfig;

    /**
     * Get the activity-level dependency injection component, used to access injected objects
     * @return the activity dependency injection component
     */
    public ActivityComponent getActivityComponent() {
        // Needs the application component, which only exists after BaseApplication.onCreate has
        // run.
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
        // Unlike BaseIntroActivity, this does not inject itself; subclasses must inject so that
        // appConfig gets set before onStart.
        super.onCreate(savedInstanceState);

        // Add this activity to the globally managed list
        ((MainApplication) getApplication()).addActivity(this);

        // Update status bar color
        final int statusBarColor = getResources().getColor(R.color.color_status_bar);
        // A color value of 0 skips the styling. The window status and navigation bar calls need
        // Lollipop or later.
        if(statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // Drawing the system bar background is required for setStatusBarColor to take effect,
            // and translucency must be cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
        }
    }

    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainApplication) getApplication()).resumeRemoteControl(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Throws a NullPointerException if appConfig was never injected.
        appConfig.translateViews(findViewById(android.R.id.content));
    }
}
