/*
 * Gathers the app's dialogs on one screen. The public fragment dialog fields are never assigned in
 * this class; they are filled by the activity component's injection. onCreate then builds five
 * AlertDialogs from inflated layouts and string resources. None of them is shown here: create()
 * only builds them, so showing them is left to whoever reads these public fields.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitPhotoDialog;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.IntroMoreInfoDialog;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionDialog;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialog;
import com.garnolix.networkanalyzer.dialogs.PhoneLocationConfirmationDialog;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;

public class DialogTestActivity extends BaseActivity {
    public GettingConfigDialog gettingConfigDialog;
    public PhoneLocationConfirmationDialog phoneLocationConfirmationDialog;
    public LocationDisabledDialog locationDisabledDialog;
    public LocationPermissionDialog locationPermissionDialog;
    public CannotSubmitPhotoDialog cannotSubmitPhotoDialog;
    public LocationStillDisabledDialog locationStillDisabledDialog;
    public NoInternetDialog noInternetDialog;
    public NoWifiDialog noWifiDialog;
    public NoInternetHealthCheckDialog noInternetHealthCheckDialog;
    public SavingDataDialog savingDataDialog;
    public SavingProblemsDialog savingProblemsDialog;
    public IntroMoreInfoDialog introMoreInfoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView, so the injected dialog fields are set before the
        // layout exists.
        getActivityComponent().injectDialogTestActivity(this);
        setContentView(R.layout.activity_dialog_test);

        // Inflated with a null parent so that each view can be handed to a dialog builder's
        // setView.
        this.batterySaverView = View.inflate(this, R.layout.dialog_03_battery_saver_on, null);
        this.cameraPermissionView = View.inflate(this, R.layout.dialog_camera_permission, null);
        // The battery-saver and camera-permission dialogs show only their inflated layouts, with
        // no title, message or buttons added here.
        this.batterySaverDialog = new AlertDialog.Builder(this).setView(this.batterySaverView).create();
        this.unableToStartDialog = new AlertDialog.Builder(this).setMessage(R.string.self_help_unable_to_start_message).setPositiveButton(R.string.self_help_unable_to_start_confirm, new DialogTestOkListener(this)).create();
        this.cameraPermissionDialog = new AlertDialog.Builder(this).setView(this.cameraPermissionView).create();
        // The negative button has a null listener, so pressing it just dismisses the dialog.
        this.permissionsDialog = new AlertDialog.Builder(this).setTitle(R.string.live_view_intro_permissions_title).setMessage(R.string.live_view_intro_permissions_message).setPositiveButton(R.string.live_view_intro_permissions_confirm, new DialogTestPermissionsConfirmListener(this)).setNegativeButton(R.string.live_view_intro_permissions_deny, null).create();
        this.startOverDialog = new AlertDialog.Builder(this).setMessage(R.string.self_help_start_over_message).setPositiveButton(R.string.self_help_start_over_confirm, new DialogTestStartOverConfirmListener(this)).setNegativeButton(R.string.self_help_start_over_cancel, new DialogTestStartOverCancelListener(this)).create();
    }
    /**
     * Field order in the source does not matter; onCreate assigns these before anything reads
     * them.
     */
    View batterySaverView;
    View cameraPermissionView;
    public AlertDialog batterySaverDialog;
    public AlertDialog unableToStartDialog;
    public AlertDialog cameraPermissionDialog;
    public AlertDialog permissionsDialog;
    public AlertDialog startOverDialog;
}
