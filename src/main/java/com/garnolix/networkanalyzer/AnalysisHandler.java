/*
 * Turns the network-analysis SDK's lifecycle and error events into changes on MainActivity: its
 * slides, pager, dialogs, analytics state and the keep-screen-on window flag. It holds no state of
 * its own and reads and writes the activity's shared fields, such as minimizedApp, paused and the
 * dialog-shown flags. onAnalysisStarted moves the pager to the analysis slide. onAnalysisComplete
 * raises the saving dialog and onDataPersisted dismisses it, so the code expects them in that
 * order. onDataPersisted then steps the pager forward from that slide. Every error path clears the
 * keep-screen-on flag so the screen can sleep once no analysis is running.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.goti.R;

class AnalysisHandler implements GarnoLixAnalysisHandler {

	final MainActivity activity;

	AnalysisHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorNoWifi() {
		try {
			// The no-wifi state is reported first. The screen flag is cleared and the intro slide
			// is reset so the user can start the analysis again.
			activity.analytics.onUserStateChanged("no-wifi-analysis");
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.analysisIntroSlide.reset();
			// Showing a dialog fragment that is already added throws IllegalStateException, so a
			// repeated error while the dialog is open returns early.
			if (activity.noWifiDialog.isAdded())
				return;
			activity.noWifiDialog.show(activity.getSupportFragmentManager(),
					"Dialog03NoWifi");
		} catch (Exception exc) {
			// Fragment transactions made after the activity has saved its state throw; the
			// exception is only printed, so the SDK callback never fails.
			exc.printStackTrace();
		}
	}

	@Override
	public void onErrorNoInternetConnection() {
		try {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.analysisIntroSlide.reset();
			// Health-check mode picks the dialog that offers the health check instead of the plain
			// no-internet dialog; each branch guards its own dialog against being added twice.
			if (activity.appState.isHealthCheckEnabled()) {
				if (activity.noInternetHealthCheckDialog.isAdded())
					return;
				activity.noInternetHealthCheckDialog.show(activity.getSupportFragmentManager(), "Dialog03NoInternetHealthCheckDialog");
			} else {
				if (activity.noInternetDialog.isAdded())
					return;
				activity.noInternetDialog.show(activity.getSupportFragmentManager(),
						"Dialog03NoInternet");
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	@Override
	public void onErrorInvalidApiKey() {
		// Only the screen flag is cleared here; the intro slide and dialogs are left as they are.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onAnalysisStarted() {
		activity.analytics.onUserStateChanged("screen-analysis-resume");
		// The battery-saver check is switched on for every run; BatterySaverDismissListener
		// switches it off when the user declines the dialog.
		activity.analytics.setBatterySaverCheck(true);
		activity.analysisSlide.resetProgress();
		// The pager jumps to the analysis slide by its index, and onDataPersisted later steps
		// forward relative to this page.
		activity.pager.setCurrentItem(activity.getSlides().indexOf(activity.analysisSlide));
		activity.minimizedApp = true;
	}

	@Override
	public void onAnalysisProgress(float progress, int type) {
		// type is ignored; each progress event only moves the analysis slide's bar.
		activity.analysisSlide.updateProgress(progress);
	}

	@Override
	public void onAnalysisComplete() {
		activity.analysisSlide.markAllDone();
		activity.minimizedApp = false;
		activity.settingsStore.setHasRunScan(true);
		((MainApplication) activity.getApplication()).setInForeground(false);
		try {
			// show throws IllegalStateException once the activity state is saved, so the exception
			// is caught and printed and the saving flags above still stand.
			activity.savingDataDialog.show(activity.getSupportFragmentManager(), "Dialog04SavingData");
		} catch (IllegalStateException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onDataPersisted() {
		try {
			activity.analytics.onUserStateChanged("sent-data");

			if(activity.paused) {
				activity.forceLastPage = true;
			}

			activity.minimizedApp = false;
			activity.exitOnBack = true;
			activity.settingsStore.setAnalysisCompleted(true);
			activity.speedtestSlide.setTitle(activity.username);
			activity.selfHelpSlide.setTitle(activity.username);
			activity.finishedSlide.setTitle(activity.username);

			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
			// raises after the state is saved, which can happen here while paused is true.
			activity.savingDataDialog.dismissAllowingStateLoss();
			String selfHelpUrl;
			boolean selfHelpEnabled = activity.appState.isSelfHelpEnabled();
			// Page moves are relative to the current page. Self help is one page on, the speed
			// test is one page on when self help is off, and the finished screen is two pages on;
			// from page 3 that gives 4 or 5.
			if (selfHelpEnabled
					&& (selfHelpUrl = activity.analytics.getSelfHelpUrl()) != null) {
				activity.selfHelpSlide.loadPage(selfHelpUrl);
				activity.pager.setCurrentItem(activity.pager
						.getCurrentItem() + 1);
				activity.analytics
						.onUserStateChanged("screen-self-help");
			} else {
				// With self help enabled but no URL, skip straight to the finished screen.
				if (!selfHelpEnabled && activity.appState.isSpeedTestEnabled()) {
					activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
					activity.analytics.onUserStateChanged("screen-speedtest-resume");
				} else {
					activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 2);
					activity.analytics.onUserStateChanged("screen-finished-resume");
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	@Override
	public void onErrorAnalysisAlreadyRunning() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity.analysisIntroSlide.reset();
	}

	@Override
	public boolean onMissingLocationPermission() {
		// Always false; a missing permission changes no state and shows no dialog here.
		return false;
	}

	@Override
	public boolean onLocationServicesDisabled() {
		// The ignore_location_services resource turns this handling off: it returns false with no
		// dialog and leaves the screen flag set.
		if(activity.getResources().getBoolean(R.bool.ignore_location_services)) {
			return false;
		}
		// The first event shows the location-disabled dialog and sets locationDisabledShown, so later
		// events show the still-disabled dialog.
		if (!activity.locationDisabledShown) {
			activity.analytics.onUserStateChanged("location-disabled");
			activity.locationDisabled = true;
			activity.locationDisabledDialog.show(activity.getSupportFragmentManager(), "Dialog03LocationDisabled");
			activity.locationDisabledShown = true;
		} else {
			// Once locationDenied is set, repeat events return false without a dialog and without
			// clearing the screen flag.
			if(activity.locationDenied) return false;
			activity.analytics.onUserStateChanged("location-still-disabled");
			activity.locationStillDisabled = true;
			activity.locationStillDisabledDialog.show(activity.getSupportFragmentManager(), "Dialog03LocationStillDisabled");
		}
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return true;
	}

	@Override
	public void onWarningBatterySaverOn() {
		try {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.analysisIntroSlide.reset();
			activity.analytics.onUserStateChanged("battery-saver-dialog");
			// batterySaverDialogShown blocks a second dialog while one is open; the cancel
			// listener and the no-button listener clear it again.
			if(!activity.batterySaverDialogShown) {
				activity.batterySaverDialogShown = true;
				LayoutInflater inflater = LayoutInflater.from(activity);
				// The view is inflated with no parent because the AlertDialog attaches it, and it
				// goes through appState.translateViews before it is shown.
				View view = inflater.inflate(R.layout.dialog_03_battery_saver_on, null);
				activity.appState.translateViews((ViewGroup) view);
				// The dialog is built before the buttons are wired because the no-button listener
				// needs the dialog to dismiss it. The buttons live in the inflated view, so they
				// can still be found after show.
				AlertDialog dialog = new AlertDialog.Builder(activity).setView(view)
						.setOnCancelListener(new BatterySaverCancelListener(this)).show();
				Button yesButton = view.findViewById(R.id.btn_battery_saver_on_yes);
				yesButton.setOnClickListener(new BatterySaverSettingsListener(this));
				Button noButton = view.findViewById(R.id.btn_battery_saver_on_no);

				noButton.setOnClickListener(new BatterySaverDismissListener(this, dialog));
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
