/*
 * Maps health-check status codes to actions in HealthCheckActivity. On success it dismisses both
 * saving dialogs and, unless the activity is paused, opens the completion screen. While data is
 * still being sent it shows the saving dialog and schedules an 8-second task once. With no Wi-Fi
 * it shows a dialog whose button uses FinishOnClickListener, and when a retry is required it posts
 * a retry task after 500 ms.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.WindowManager;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.goti.R;

import java.util.Timer;

class HealthCheckCallback extends GarnoLixCallback<Integer> {
    final HealthCheckActivity activity;

    HealthCheckCallback(HealthCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void onResponse(Integer errorCode) {
        try {
            if (errorCode == GarnoLixApi.HEALTH_CHECK_SUCCESS) {
                // The keep-screen-on flag is released once the check has ended.
                this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                try {
                    this.activity.loadingDialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    this.activity.savingProblemsDialog.dismiss();
                } catch (Exception e) {
                }
                // finished is set even when the activity is paused, in which case no navigation
                // happens here.
                this.activity.finished = true;
                if (!this.activity.paused) {
                    Intent i = new Intent(this.activity, HealthCheckCompleteActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.activity.startActivity(i);
                    this.activity.finish();
                }
            } else if (errorCode == GarnoLixApi.HEALTH_CHECK_COMPLETE_SENDING_DATA) {
                this.activity.analysisFailed = true;
                if (!this.activity.loadingDialog.isAdded()) {
                    this.activity.loadingDialog.show(this.activity.getSupportFragmentManager(), "Dialog03SavingDataDialog");
                }
                // The null check schedules the 8000 ms task only once while timer stays set;
                // startTime records when it was scheduled.
                if (this.activity.timer == null) {
                    this.activity.startTime = SystemClock.uptimeMillis();
                    this.activity.timer = new Timer();
                    this.activity.timer.schedule(new SavingProblemsDialogTask(this), 8000);
                }
            } else if (errorCode == GarnoLixApi.HEALTH_CHECK_ERROR_NO_WIFI) {
                AlertDialog alert = new AlertDialog.Builder(this.activity).setMessage(R.string.self_help_unable_to_start_message).setCancelable(false).setPositiveButton(R.string.self_help_unable_to_start_confirm, new FinishOnClickListener(this)).create();
                alert.show();
                // The button exists only after show().
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.activity.getResources().getColor(R.color.colorDialogButton));
            } else if (errorCode == GarnoLixApi.HEALTH_CHECK_ERROR_NO_INTERNET_RETRY_REQUIRED) {
                // getHandler() comes from GarnoLixCallback; the retry runs 500 ms later on that
                // handler.
                getHandler().postDelayed(new HealthCheckRetryTask(this), 500);
            }
        } catch (Exception e) {
        }
    }
}
