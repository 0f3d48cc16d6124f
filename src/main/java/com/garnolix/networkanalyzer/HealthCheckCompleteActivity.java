/*
 * Final health-check screen: after injection fills its fields, it shows the completion layout,
 * binds the username header and hands the start-over button to HealthCheckCompleteCloseListener.
 */
package com.garnolix.networkanalyzer;

import android.os.Bundle;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;

public class HealthCheckCompleteActivity extends BaseActivity {

	AppPreferences preferences;

	AppConfig appConfig;

	HeaderBinder header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection runs before header is used two lines below.
		getActivityComponent().injectHealthCheckCompleteActivity(this);

		setContentView(R.layout.activity_health_check_complete);

		header.bind(findViewById(R.id.header_username_wrapper));

		findViewById(R.id.start_over_button).setOnClickListener(new HealthCheckCompleteCloseListener(this));
	}
}
