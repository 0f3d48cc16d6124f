/*
 * Intro screen shown before live view: it sets up analytics, binds the header and username, and
 * moves on to LiveViewActiveActivity once the camera permission is held. The next button checks
 * the permission and requests it with code 12 if it is missing. onRequestPermissionsResult then
 * starts the active screen, offers the app settings page, or reports the denial. An intent extra
 * can press next automatically during creation.
 */
package com.garnolix.networkanalyzer.liveview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.AppPreferences;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.util.UUID;

public class LiveViewIntroActivity extends BaseActivity {

    AppPreferences session;
    GarnoLixHelper analytics;
    HeaderBinder header;

    /**
     * Starts the active screen and finishes this one, so the intro does not stay behind it.
     */
    final void startActiveActivity() {
        Intent intent = new Intent(this, LiveViewActiveActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before session and analytics are read.
        getActivityComponent().injectLiveViewIntroActivity(this);
        UUID clientId = session.getClientId();
        if (clientId != null) {
            analytics.initApiWithUuid(session.getApiKey(), clientId);
        } else {
            analytics.initApi(session.getApiKey());
        }

        setContentView(R.layout.activity_live_view_intro);

        header.bind(findViewById(R.id.header_username_wrapper));
        // The large logo is hidden when the default display is under 850 pixels tall: 800 hides it
        // and 900 shows it.
        findViewById(R.id.large_logo).setVisibility(getWindowManager().getDefaultDisplay().getHeight() < 850 ? View.GONE : View.VISIBLE);

        findViewById(R.id.live_view_intro_back_button).setOnClickListener(new IntroBackClickListener(this));
        View nextButton = findViewById(R.id.live_view_intro_next_button);
        nextButton.setOnClickListener(new IntroNextClickListener(this, nextButton));

        TextView usernameText = findViewById(R.id.live_view_intro_username);
        String username = session.getUsername();
        usernameText.setText(username);

        Bundle extras = getIntent().getExtras();
        // A matching value acts as an automatic press of next.
        if (extras != null && "start-live-view".equals(extras.getString("remote-live-view")) && nextButton != null) {
            nextButton.callOnClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // An empty grantResults, as returned when the request is interrupted, counts as not
            // granted.
            boolean granted = false;
            if (grantResults.length > 0) {
                granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }

            if (granted) {
                startActiveActivity();
            } else if (permissions.length > 0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])){
                new AlertDialog.Builder(this)
                        .setTitle(R.string.live_view_intro_permissions_title)
                        .setMessage(R.string.live_view_intro_permissions_message)
                        .setPositiveButton(R.string.live_view_intro_permissions_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    // Opens this app's page in the system settings, addressed by a
                                    // package: URI built from getPackageName().
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton(R.string.live_view_intro_permissions_deny, null)
                        .create().show();
            } else {
                analytics.onUserStateChanged("live-video-camera-permission-denied");
            }
        }
    }
}
