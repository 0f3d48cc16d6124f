/*
 * Chooses where the app starts. Without a stored username it goes straight to the main activity.
 * With one, it starts the API, shows the splash layout, schedules a five-second timeout and
 * requests the client config. goToMain does nothing once the activity is finishing, so repeated
 * calls open main at most once.
 */
package com.garnolix.networkanalyzer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.util.UUID;

public class SplashActivity extends BaseActivity {
    Handler handler;

    GarnoLixHelper tracker;
    /**
     * Used as the source of the main Intent in goToMain, so it must be set before that runs.
     */
    Context context;
    InputMethodManager inputMethodManager;
    AppConfig appConfig;
    AppPreferences session;

    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectSplashActivity(this);
        username = session.getUsername();
        UUID clientId;
        if (username != null) {
            clientId = session.getClientId();
            if (clientId != null) {
                tracker.initApiWithUuid(session.getApiKey(), clientId);
            } else {
                tracker.initApi(session.getApiKey());
            }
        }

        if(username == null) {
            // With no username, main opens during onCreate before any layout is set.
            goToMain();
        }
        else {
            setContentView(R.layout.activity_splash);
            scheduleSplashTimeout();
            fetchConfig();
        }

    }

    final void fetchConfig() {

        tracker.fetchClientConfig(new SplashConfigCallback(this));
    }

    void goToMain() {
        // The timeout and the config answer both lead here; only the first goes on to main.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, so back from main cannot return to the
        // splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    void scheduleSplashTimeout() {
        handler = new Handler();
        // 5000 ms. The Handler is created here on the main thread, so the runnable runs there.
        handler.postDelayed(new SplashDelayRunnable(this), 5000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timeout, so a splash screen the user left does not open main later.
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the timeout.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }



}
