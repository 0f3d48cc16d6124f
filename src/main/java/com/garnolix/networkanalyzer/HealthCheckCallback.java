package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.goti.R;

import java.util.Timer;

class HealthCheckCallback extends GarnoLixCallback<Integer> {
    final HealthCheckActivity activity;

    HealthCheckCallback(HealthCheckActivity activity) {
        this.activity = activity;
    }

    /**
     * Error codes: 0 done, 1 still saving, 2 cannot start, 4 re-check later; other codes are
     * ignored.
     */
    @Override
    public synchronized void onResponse(Integer errorCode) {
        try {
            if (errorCode == 0) {
                // Flag 128 is FLAG_KEEP_SCREEN_ON, released once the check has ended.
                this.activity.getWindow().clearFlags(128);
                try {
                    this.activity.loadingDialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    this.activity.savingProblemsDialog.dismiss();
                } catch (Exception e) {
                }
                this.activity.finished = true;
                // A paused activity only records finished, so the completion screen is left to be
                // opened when it resumes.
                if (!this.activity.paused) {
                    Intent i = new Intent(this.activity, HealthCheckCompleteActivity.class);
                    // 536870912 is FLAG_ACTIVITY_SINGLE_TOP.
                    i.addFlags(536870912);
                    this.activity.startActivity(i);
                    this.activity.finish();
                }
            } else if (errorCode == 1) {
                this.activity.analysisFailed = true;
                if (!this.activity.loadingDialog.isAdded()) {
                    this.activity.loadingDialog.show(this.activity.getSupportFragmentManager(), "Dialog03SavingDataDialog");
                }
                // The 8 second saving timeout is armed only once, however often code 1 arrives.
                if (this.activity.timer == null) {
                    this.activity.startTime = SystemClock.uptimeMillis();
                    this.activity.timer = new Timer();
                    this.activity.timer.schedule(new SavingProblemsDialogTask(this), 8000);
                }
            } else if (errorCode == 2) {
                AlertDialog alert = new AlertDialog.Builder(this.activity).setMessage(R.string.self_help_unable_to_start_message).setCancelable(false).setPositiveButton(R.string.self_help_unable_to_start_confirm, new FinishOnClickListener(this)).create();
                alert.show();
                // -1 is BUTTON_POSITIVE; the button exists only after show().
                alert.getButton(-1).setTextColor(this.activity.getResources().getColor(R.color.colorDialogButton));
            } else if (errorCode == 4) {
                getHandler().postDelayed(new HealthCheckRetryTask(this), 500);
            }
        } catch (Exception e) {
        }
    }
}
