/*
 * Runs the SDK health check on its own screen. onCreate sets up three step rows (icon, label,
 * progress bar) in their idle look. It then builds a GarnoLixApi from the stored API key and
 * client id and starts the check with healthCheckCallback and a HealthCheckProgressCallback; both
 * are given this activity, and the progress callback also gets the row views. On each resume,
 * onResume reads the finished and analysisFailed flags, either to move on to
 * HealthCheckCompleteActivity or to swap the loading dialog for the saving-problems dialog.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

import java.util.Timer;
import java.util.UUID;

public class HealthCheckActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance. When it is true, onCreate builds the layout but
	 * starts no new check and sets no screen flag.
	 */
	static public boolean isRunning = false;

	AppPreferences preferences;

	HeaderBinder header;

	GarnoLixApi api;

	SavingDataDialog loadingDialog;

	SavingProblemsDialog savingProblemsDialog;

	Timer timer;

	long startTime = 0;

	/**
	 * Starts true and follows onPause and onResume, so it is false only between a resume and the
	 * next pause.
	 */
	boolean paused = true;

	boolean analysisFailed = false;

	boolean finished = false;

	GarnoLixCallback<Integer> healthCheckCallback = new HealthCheckCallback(this);

	@Override
	public void onBackPressed() {
		// Moving the task to the back keeps this activity alive instead of finishing it.
		moveTaskToBack(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before header and preferences are read below.
		getActivityComponent().injectHealthCheckActivity(this);

		setContentView(R.layout.activity_health_check);

		header.bind(findViewById(R.id.header_username_wrapper));
		View largeLogo = findViewById(R.id.large_logo);
		// The large logo is hidden when the display height is below 850 pixels: a height of 800
		// hides it and 1920 shows it.
		if(getWindowManager().getDefaultDisplay().getHeight() < 850) {
			largeLogo.setVisibility(View.GONE);
		} else {
			largeLogo.setVisibility(View.VISIBLE);
		}

		final ImageView[] imageViews = new ImageView[3];
		final TextView[] textViews = new TextView[3];
		final ProgressBar[] progressBars = new ProgressBar[3];

		imageViews[0] = findViewById(R.id.analysis_image_step_1);
		imageViews[1] = findViewById(R.id.analysis_image_step_2);
		imageViews[2] = findViewById(R.id.analysis_image_step_3);

		textViews[0] = findViewById(R.id.analysis_text_step_1);
		textViews[1] = findViewById(R.id.analysis_text_step_2);
		textViews[2] = findViewById(R.id.analysis_text_step_3);

		progressBars[0] = findViewById(R.id.analysis_progress_bar_step_1);
		progressBars[1] = findViewById(R.id.analysis_progress_bar_step_2);
		progressBars[2] = findViewById(R.id.analysis_progress_bar_step_3);

		progressBars[0].setProgress(0);
		progressBars[1].setProgress(0);
		progressBars[2].setProgress(0);

		textViews[0].setAlpha(0.4f);
		textViews[1].setAlpha(0.4f);
		textViews[2].setAlpha(0.4f);

		imageViews[0].setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
		imageViews[1].setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
		imageViews[2].setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));

		// Runs only on API 23 and later.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			progressBars[0].setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
			progressBars[1].setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
			progressBars[2].setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
		}

		if(isRunning) {
			return;
		}

		// A stored client id is passed on; without one, the instance is built from the API key
		// alone.
		UUID clientId = preferences.getClientId();
		if(clientId != null) {
			api = GarnoLixApi.getInstance(this, preferences.getApiKey(), clientId);
		} else {
			api = GarnoLixApi.getInstance(this, preferences.getApiKey());
		}
		// A garnolix.healthCheckConfig system property, if set, takes the place of the string
		// resource.
		api.setAdditionalHealthCheckConfig(System.getProperty("garnolix.healthCheckConfig", getString(R.string.additional_health_check_config_string)));
		api.startHealthCheck(healthCheckCallback, new HealthCheckProgressCallback(this, imageViews[0],  textViews[0], imageViews[1], textViews[1], imageViews[2], textViews[2], progressBars[0], progressBars[1], progressBars[2]));

		// The screen stays on only after this activity has started a check itself.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;

		// A finished check replaces this screen with the completion screen. SINGLE_TOP reuses that
		// screen if it is already on top.
		if(finished) {
			Intent intent = new Intent(this, HealthCheckCompleteActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else if(analysisFailed && !savingProblemsDialog.isAdded()) {
			// The problems dialog waits until more than 8000 ms of uptime have passed since
			// startTime. With startTime 10000 and now 19000 the difference is 9000, so it shows;
			// an earlier resume leaves the loading dialog up.
			if(SystemClock.uptimeMillis() - startTime > 8000) {
				loadingDialog.dismiss();
				savingProblemsDialog.show(getSupportFragmentManager(), "SavingProblemsDialog");
			}
		}
	}
}
