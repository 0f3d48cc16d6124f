package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.custom.CustomEditText;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Onboarding in MainActivity, launched as the host does (through SplashActivity, or by the deep link), against
 * the vendor replacement: EULA and location permission, the four-cell key entry, config fetch and username, the
 * mode chooser, and the guard dialogs shown before an analysis (which is issue 7's; these stop at the guards).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppRun {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(context);
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void launch() {
        // Going through SplashActivity gives MainActivity exactly the intent the splash builds.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place for the getNextStartedActivity call below.
        waitFor("MainActivity", WAIT_LIMIT, () -> shadowOf(splash).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
    }

    /** A returning user (key, EULA, username, permission), with location on and Wi-Fi without an address. */
    private void launchReturning() throws Exception {
        // Key, EULA, username and permission are all preset, so the launch skips the EULA, key
        // entry and username steps.
        prefs.setApiKey("key-4");
        prefs.setEulaAccepted(true);
        prefs.setUsername("BraveFox7");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        launch();
        idle();
        wifi(false);
        // Location stays on so the location dialogs do not come before the check under test.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** No Wi-Fi as the platform reports it (address 0), or Wi-Fi with the address 127.0.0.1. */
    private void wifi(boolean connected) throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        shadowOf(wifi).setDhcpInfo(dhcp);
        if (connected) {
            dhcp.ipAddress = 0x0100007f;
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(wifi).setConnectionInfo(info);
        }
    }

    /** The system's permission prompt answers the activity's last request. */
    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (grant) {
            // Granted in the application too, so later permission checks agree with the result
            // delivered below.
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivered the way the platform returns a permission request's result: an activity result
        // under this key, with the names and results as extras.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button; the dialogs it shows are added before any server answer is taken in. */
    private void tap(View button) {
        button.performClick();
        // The fragment transactions run now, so a dialog's isAdded() is true straight after the
        // tap and before any queued server answer is handled.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** The host pauses and resumes MainActivity around the activity it started. */
    private Intent nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The pause and resume let MainActivity's onResume run, as it would on return from the
        // started screen.
        controller.pause().resume();
        idle();
        return intent;
    }

    private View focus() {
        return main.getWindow().getDecorView().findFocus();
    }

    private Fragment currentSlide() {
        return main.getSlides().get(main.pager.getCurrentItem());
    }

    /** Types into the cell that has the focus, one character at a time. */
    private void typeCode(String code) {
        for (char c : code.toCharArray()) {
            ((CustomEditText) focus()).getText().append(String.valueOf(c));
            // The looper is idled after each character so the focus move completes before the next
            // one.
            idle();
        }
    }

    private String header(Fragment slide) {
        return ((TextView) slide.getView().findViewById(R.id.header_text_username)).getText().toString();
    }

    /** Taps next on the analysis intro and confirms where the phone is. */
    private void beginAnalysis() {
        tap(main.analysisIntroSlide.nextButton);
        tap(main.phoneLocationDialog.getDialog().findViewById(R.id.btn_phone_location_confirmed_yes));
    }

    @Test
    public void eulaDeniedPermissionAndTypedKeyLeadToTheFirstStepWithAGeneratedUsername() {
        // Registered in upper case. The typed "ab12" below must still resolve to it.
        vendor.registerApiKey("AB12", "key-1");
        launch();
        answerPermission(false);
        tap(main.eulaSlide.nextButton);
        assertTrue(prefs.hasAcceptedEula());
        // Denied at first: the app explains, then asks again when the explanation is dismissed.
        assertTrue(main.locationPermissionDialog.isAdded());
        tap(main.locationPermissionDialog.getDialog().findViewById(R.id.btn_dismiss_dialog));
        idle();
        // The second permission request, made when the explanation is dismissed, carries this
        // request code.
        assertEquals(12935741, shadowOf(main).getLastRequestedPermission().requestCode);
        answerPermission(false);
        assertSame(main.apiKeySlide, currentSlide());

        typeCode("ab12");
        waitInTime("the username", WAIT_LIMIT, () -> prefs.getUsername() != null && currentSlide() == main.analysisIntroSlide);
        assertEquals("key-1", prefs.getApiKey());
        // The vendor generated exactly one username, and that is the one saved.
        assertEquals(new ArrayList<>(vendor.usernames().values()), Collections.singletonList(prefs.getUsername()));
        assertEquals(prefs.getUsername(), header(main.analysisIntroSlide));
    }

    @Test
    public void grantedPermissionGoesStraightToTheKeyEntryWhereBackspaceAndPasteFillTheCells() {
        vendor.registerApiKey("WXYZ", "key-2");
        launch();
        answerPermission(true);
        tap(main.eulaSlide.nextButton);
        assertFalse(main.locationPermissionDialog.isAdded());
        assertSame(main.apiKeySlide, currentSlide());

        typeCode("wxy");
        CustomEditText third = main.apiKeySlide.queryField3;
        // After three characters the focus is on the empty fourth cell, where the delete is
        // pressed.
        focus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        idle();
        // Backspace steps back into the third cell and empties it; with a cell empty nothing is sent.
        assertSame(third, focus());
        assertEquals("", third.getText().toString().trim());
        // Two seconds pass so that a delayed send would have happened; none may reach the vendor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.apiKeySlide.progressBar.getVisibility());
        assertEquals(0, vendor.hits("/resolve-api-key"));

        // A paste with nothing on the clipboard leaves the cells as they are.
        third.onTextContextMenuItem(android.R.id.paste);
        assertSame(third, focus());
        assertEquals("", third.getText().toString().trim());
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "yz"));
        third.onTextContextMenuItem(android.R.id.paste);
        waitInTime("the key", WAIT_LIMIT, () -> prefs.getApiKey() != null);
        assertEquals("key-2", prefs.getApiKey());
    }

    @Test
    public void aWrongCodeIsShownAsInvalidAndAnUnreachableServerAsNoInternet() {
        launch();
        answerPermission(true);
        tap(main.eulaSlide.nextButton);
        typeCode("QQ99");
        // The first cell is enabled again once the answer has been handled.
        waitInTime("the answer", WAIT_LIMIT, () -> main.apiKeySlide.queryField1.isEnabled());
        List<String> texts = new ArrayList<>();
        visibleTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.api_key_finder_invalid_text)));
        assertNull(prefs.getApiKey());
        assertSame(main.apiKeySlide.queryField1, focus());
        // Only the two slides remain: no slide is added after a failed code.
        assertEquals(2, main.getSlides().size());

        // With the vendor stopped the request cannot connect, which the screen reports as no
        // internet.
        vendor.stop();
        typeCode("QQ98");
        waitInTime("the no-internet dialog", WAIT_LIMIT, () -> main.noInternetDialog.isAdded());
        assertNull(prefs.getApiKey());
    }

    @Test
    public void aSavedKeyFetchesTheConfigThenGeneratesTheUsername() {
        prefs.setApiKey("key-3");
        launch();
        answerPermission(true);
        tap(main.eulaSlide.nextButton);
        // The dialog shows at the tap itself, before the config answer arrives.
        assertTrue(main.gettingConfigDialog.isAdded());
        waitFor("the username", WAIT_LIMIT, () -> prefs.getUsername() != null && !main.gettingConfigDialog.isAdded());
        assertNotNull(prefs.getClientConfig());
        assertSame(main.analysisIntroSlide, currentSlide());
        assertEquals(new ArrayList<>(vendor.usernames().values()), Collections.singletonList(prefs.getUsername()));
        assertEquals(prefs.getUsername(), header(main.analysisIntroSlide));
    }

    @Test
    public void theDeepLinkCarriesUserIdKeyAndUsername() {
        UUID userId = UUID.randomUUID();
        String apiKey = UUID.randomUUID().toString();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://garnolix.com/open?userId=" + userId + "&apiKey=" + apiKey + "&username=CalmHeron42"));
        controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        main = controller.get();
        idle();
        assertEquals(apiKey, prefs.getApiKey());
        assertEquals(userId, prefs.getClientId());
        assertEquals("CalmHeron42", prefs.getUsername());

        answerPermission(true);
        tap(main.eulaSlide.nextButton);
        waitFor("the first step", WAIT_LIMIT, () -> currentSlide() == main.analysisIntroSlide);
        assertEquals("CalmHeron42", header(main.analysisIntroSlide));
        // The link supplied the username, so none is generated.
        assertTrue(vendor.usernames().isEmpty());
        // The client is registered with the vendor in the background; the wait covers it.
        waitFor("the client", WAIT_LIMIT, () -> apiKey.equals(vendor.clients().get(userId.toString())));
    }

    @Test
    public void eachModeGoesWhereTheCodeSendsIt() throws Exception {
        // All three flags are on so the chooser shows every mode button checked below.
        vendor.config().put("enableProxy", true).put("enableCameraOption", true).put("liveViewEnabled", true);
        launchReturning();
        assertSame(main.interceptSlide, currentSlide());
        assertEquals("BraveFox7", header(main.interceptSlide));

        tap(main.interceptSlide.scanButton);
        assertSame(main.analysisIntroSlide, currentSlide());
        main.onBackPressed();
        assertSame(main.interceptSlide, currentSlide());

        tap(main.interceptSlide.modemCheckButton);
        assertTrue(main.noWifiDialog.isAdded());
        // Without Wi-Fi the modem check is not started; only the dialog shows.
        assertNull(shadowOf(main).getNextStartedActivity());
        wifi(true);
        tap(main.interceptSlide.modemCheckButton);
        assertEquals(ModemCheckActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(main.interceptSlide.photoButton);
        Intent photo = nextStarted();
        assertEquals(CameraActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue((photo.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        tap(main.interceptSlide.liveViewButton);
        Intent live = nextStarted();
        assertEquals(LiveViewIntroActivity.class.getName(), live.getComponent().getClassName());
        assertTrue((live.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Turned off again, the three modes' buttons go.
        main.interceptSlide.setModemCheckEnabled(false);
        main.interceptSlide.setPhotoSendEnabled(false);
        main.interceptSlide.setLiveViewEnabled(false);
        for (View button : new View[] {main.interceptSlide.modemCheckButton, main.interceptSlide.photoButton, main.interceptSlide.liveViewButton}) {
            assertEquals(View.GONE, button.getVisibility());
        }
    }

    @Test
    public void noWifiThenBatterySaverStopTheAnalysisWithTheirDialogs() throws Exception {
        launchReturning();
        assertSame(main.analysisIntroSlide, currentSlide());
        beginAnalysis();
        assertTrue(main.noWifiDialog.isAdded());
        main.noWifiDialog.dismiss();
        idle();
        // The ready state that the error applied stays: the user can try again or go back.
        assertEquals(View.VISIBLE, main.analysisIntroSlide.nextButton.getVisibility());
        assertTrue(main.analysisIntroSlide.isBackEnabled());

        wifi(true);
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsPowerSaveMode(true);
        tap(main.analysisIntroSlide.nextButton);
        // Loading again after the ready state: its label shows with the progress bar.
        assertEquals(View.VISIBLE, main.analysisIntroSlide.loadingText.getVisibility());
        tap(main.phoneLocationDialog.getDialog().findViewById(R.id.btn_phone_location_confirmed_yes));
        // The battery-saver prompt is a platform AlertDialog, not a fragment, so it is found
        // through the shadow.
        android.app.AlertDialog saver = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(saver.isShowing());
        saver.findViewById(R.id.btn_battery_saver_on_yes).performClick();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // On a device without that settings screen the tap goes on all the same.
        shadowOf(main.getApplication()).checkActivities(true);
        saver.findViewById(R.id.btn_battery_saver_on_yes).performClick();
        shadowOf(main.getApplication()).checkActivities(false);
        // No analysis reached the vendor while the saver was on.
        assertTrue(vendor.analyses().isEmpty());

        // With the Wi-Fi's address, Wi-Fi as the active network and the saver off, Next starts the analysis
        // (a short one, so it ends here).
        saver.dismiss();
        shadowOf(power).setIsPowerSaveMode(false);
        onWifi(RuntimeEnvironment.getApplication());
        // A 3-second scan limit, so the analysis completes within the 60-second wait below.
        vendor.config().put("maxScanTimeMillis", 3000);
        idle();
        beginAnalysis();
        waitInTime("the analysis", 60000, () -> !vendor.analyses().isEmpty() && vendor.analyses().get(0).complete);
    }

    @Test
    public void locationServicesOffThenStillOffSendTheUserToTheSettings() throws Exception {
        launchReturning();
        wifi(true);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        beginAnalysis();
        assertTrue(main.locationDisabledDialog.isAdded());
        tap(main.locationDisabledDialog.getDialog().findViewById(R.id.btn_dismiss_dialog));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        beginAnalysis();
        // The second attempt with location still off shows the other dialog in place of the first.
        assertFalse(main.locationDisabledDialog.isAdded());
        assertTrue(main.locationStillDisabledDialog.isAdded());
        tap(main.locationStillDisabledDialog.getDialog().findViewById(R.id.btn_location_still_disabled_button_okay));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        assertTrue(vendor.analyses().isEmpty());
    }

    @Test
    public void noInternetShowsItsDialogAndWithHealthCheckOffersIt() throws Exception {
        launchReturning();
        wifi(true);
        vendor.stop();
        beginAnalysis();
        waitFor("the no-internet dialog", WAIT_LIMIT, () -> main.noInternetDialog.isAdded());
        main.noInternetDialog.dismiss();

        // Health check is enabled through the stored client config, which the next attempt reads.
        prefs.setClientConfig(new JSONObject().put("healthCheckEnabled", true));
        beginAnalysis();
        waitFor("the health-check offer", WAIT_LIMIT, () -> main.noInternetHealthCheckDialog.isAdded());
        ((AlertDialog) main.noInternetHealthCheckDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HealthCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
