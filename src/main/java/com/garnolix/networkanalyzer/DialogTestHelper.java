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
public final class DialogTestHelper implements MembersInjector<DialogTestActivity> {

    @Override
    public void injectMembers(DialogTestActivity instance) {
        // Members are assigned through the static setters below.
    }

    /**
     * The parameter and field names do not match the dialog type; NoWifiDialog ends up in
     * flashHelper.
     */
    public static void injectJ(DialogTestActivity instance, NoWifiDialog tenHelper) {
        instance.flashHelper = tenHelper;
    }

    /**
     * PhoneLocationConfirmationDialog is stored in rotationHelper.
     */
    public static void injectK(DialogTestActivity instance, PhoneLocationConfirmationDialog elevenHelper) {
        instance.rotationHelper = elevenHelper;
    }

    /**
     * SavingDataDialog is stored in stateHelper.
     */
    public static void injectL(DialogTestActivity instance, SavingDataDialog twelveHelper) {
        instance.stateHelper = twelveHelper;
    }

    /**
     * SavingProblemsDialog is stored in previewHelper.
     */
    public static void injectM(DialogTestActivity instance, SavingProblemsDialog thirteenHelper) {
        instance.previewHelper = thirteenHelper;
    }

    /**
     * CannotSubmitPhotoDialog is stored in cameraHelper.
     */
    public static void injectN(DialogTestActivity instance, CannotSubmitPhotoDialog fourteenHelper) {
        instance.cameraHelper = fourteenHelper;
    }

    /**
     * GettingConfigDialog is stored in alertHelper.
     */
    public static void injectC(DialogTestActivity instance, GettingConfigDialog threeHelper) {
        instance.alertHelper = threeHelper;
    }

    public static void injectD(DialogTestActivity instance, IntroMoreInfoDialog fourHelper) {
        instance.progressHelper = fourHelper;
    }

    public static void injectE(DialogTestActivity instance, LocationPermissionDialog fiveHelper) {
        instance.navigator = fiveHelper;
    }

    public static void injectF(DialogTestActivity instance, LocationDisabledDialog sixHelper) {
        instance.dialogFactory = sixHelper;
    }

    public static void injectG(DialogTestActivity instance, LocationStillDisabledDialog sevenHelper) {
        instance.resultHelper = sevenHelper;
    }

    /**
     * NoInternetDialog goes to permissionHelper, while injectH below stores
     * NoInternetHealthCheckDialog in rateHelper.
     */
    public static void injectI(DialogTestActivity instance, NoInternetDialog nineHelper) {
        instance.permissionHelper = nineHelper;
    }

    public static void injectH(DialogTestActivity instance, NoInternetHealthCheckDialog eightHelper) {
        instance.rateHelper = eightHelper;
    }
}
