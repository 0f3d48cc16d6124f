package com.garnolix.networkanalyzer;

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

import dagger.MembersInjector;

/**
 * Sets each DialogTestActivity field from a dialog instance, one static setter per field;
 * injectMembers itself assigns nothing, so callers must use these setters.
 */
public final class DialogTestActivityInjector implements MembersInjector<DialogTestActivity> {

    /**
     * Nothing is assigned here. A DialogTestActivity built through this method alone keeps all its
     * dialog fields unset.
     */
    @Override
    public void injectMembers(DialogTestActivity instance) {
        // Members are assigned through the static setters below.
    }

    /**
     * Each setter assigns the argument as given, without a null check, so passing null leaves the
     * field null.
     */
    public static void injectNoWifiDialog(DialogTestActivity instance, NoWifiDialog dialog) {
        instance.noWifiDialog = dialog;
    }

    public static void injectPhoneLocationConfirmationDialog(DialogTestActivity instance, PhoneLocationConfirmationDialog dialog) {
        instance.phoneLocationConfirmationDialog = dialog;
    }

    public static void injectSavingDataDialog(DialogTestActivity instance, SavingDataDialog dialog) {
        instance.savingDataDialog = dialog;
    }

    public static void injectSavingProblemsDialog(DialogTestActivity instance, SavingProblemsDialog dialog) {
        instance.savingProblemsDialog = dialog;
    }

    public static void injectCannotSubmitPhotoDialog(DialogTestActivity instance, CannotSubmitPhotoDialog dialog) {
        instance.cannotSubmitPhotoDialog = dialog;
    }

    public static void injectGettingConfigDialog(DialogTestActivity instance, GettingConfigDialog dialog) {
        instance.gettingConfigDialog = dialog;
    }

    public static void injectIntroMoreInfoDialog(DialogTestActivity instance, IntroMoreInfoDialog dialog) {
        instance.introMoreInfoDialog = dialog;
    }

    public static void injectLocationPermissionDialog(DialogTestActivity instance, LocationPermissionDialog dialog) {
        instance.locationPermissionDialog = dialog;
    }

    public static void injectLocationDisabledDialog(DialogTestActivity instance, LocationDisabledDialog dialog) {
        instance.locationDisabledDialog = dialog;
    }

    public static void injectLocationStillDisabledDialog(DialogTestActivity instance, LocationStillDisabledDialog dialog) {
        instance.locationStillDisabledDialog = dialog;
    }

    public static void injectNoInternetDialog(DialogTestActivity instance, NoInternetDialog dialog) {
        instance.noInternetDialog = dialog;
    }

    public static void injectNoInternetHealthCheckDialog(DialogTestActivity instance, NoInternetHealthCheckDialog dialog) {
        instance.noInternetHealthCheckDialog = dialog;
    }
}
