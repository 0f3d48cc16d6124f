package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.goti.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import local.VendorServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The health check (HealthCheckActivity over GarnoLixApi.startHealthCheck) from the no-internet
 * dialog's offer to the complete screen, and its result codes: 1 saving (then the problems dialog
 * after its timeout), 4 retried, 0 done, 2 no Wi-Fi, 3 running until cancelled. The phone's Wi-Fi
 * address and gateway are loopback addresses, and AppRun's extra config puts the check's own
 * targets on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckTest extends AppRun {
    Context context;

    @Before
    public void wifiOnLoopback() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        // The same key the last test passes to GarnoLixApi.getInstance.
        preferences.setApiKey("key-1");
        preferences.setClientConfig(new JSONObject().put("healthCheckEnabled", true));
        // A connected Wi-Fi network as the active one.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the phone's address 127.0.0.1 and its gateway 127.0.0.2 (DhcpInfo keeps the first octet lowest)
        setDhcp(context, 0x0100007f, 0x0200007f);
    }

    static void setDhcp(Context on, int ipAddress, int gateway) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ipAddress;
        dhcp.gateway = gateway;
        // With the first octet lowest this reads 255.255.255.0.
        dhcp.netmask = 0x00ffffff;
        shadowOf((WifiManager) on.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Starts the health check screen, with the Wi-Fi address on the WifiManager that it reads. */
    HealthCheckActivity startCheck(Intent intent, int ipAddress) {
        ActivityController<HealthCheckActivity> controller = Robolectric.buildActivity(HealthCheckActivity.class, intent);
        // Set through the activity before setup() runs its lifecycle, so the address is in place
        // when the screen first reads it. 0 stands for no Wi-Fi address.
        setDhcp(controller.get(), ipAddress, 0x0200007f);
        return controller.setup().get();
    }

    @Test
    public void theOfflineScanOfferRunsTheHealthCheckThroughItsThreeStepsToTheCompleteScreen() {
        AppPreferences preferences = new AppPreferences(context);
        preferences.setEulaAccepted(true);
        preferences.setUsername("SwiftOtter12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the analysis intro slide", WAIT_LIMIT, () -> main.analysisIntroSlide.nextButton != null
                && main.pager.getCurrentItem() == main.indexOfSlide(main.analysisIntroSlide));
        // the SDK's answer to an analysis started without internet
        new AnalysisHandler(main).onErrorNoInternetConnection();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity's offer is an appcompat AlertDialog.
        AlertDialog offer = (AlertDialog) main.noInternetHealthCheckDialog.getDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthCheckActivity.class.getName(), started.getComponent().getClassName());
        // The check is built from the intent MainActivity started, so it runs with whatever that
        // intent carries.
        HealthCheckActivity check = startCheck(started, 0x0100007f);
        ProgressBar[] steps = {check.findViewById(R.id.analysis_progress_bar_step_1),
                check.findViewById(R.id.analysis_progress_bar_step_2), check.findViewById(R.id.analysis_progress_bar_step_3)};
        stepUntil("step one done", WAIT_LIMIT, () -> steps[0].getProgress() == 100);
        // Step three is still at 0 when step one is full, so the steps fill in order.
        assertEquals(0, steps[2].getProgress());
        // stepUntil moves the looper clock, which the check's timed steps need in order to finish.
        stepUntil("the check's end", WAIT_LIMIT, check::isFinishing);

        HealthCheckCompleteActivity complete = next(check, HealthCheckCompleteActivity.class);
        VendorServer.Analysis analysis = vendor.analyses().get(0);
        assertTrue(analysis.complete);
        // the extra config's targets replaced the SDK's own (google.com, 8.8.8.8, 1.1.1.1, 208.67.222.222)
        assertEquals("localhost", vendor.commandsNamed("dns-result").get(0).body.optString("dns-hostname"));
        for (VendorServer.Command command : analysis.commands) {
            // (?s) lets . match newlines, so command text over several lines is searched in full.
            assertFalse(command.toString(), command.toString().matches("(?s).*(google|8\\.8\\.8\\.8|1\\.1\\.1\\.1|208\\.67).*"));
        }
        complete.findViewById(R.id.start_over_button).performClick();
        assertTrue(complete.isFinishing());
    }

    @Test
    public void savingTroubleShowsTheProblemsDialogAfterItsTimeoutAndRetriesUntilTheDataIsSaved() {
        // Only the next submission is refused with 503; the one after it goes through.
        vendor.refuseNext("/analysis", 503);
        HealthCheckActivity check = startCheck(null, 0x0100007f);
        stepUntil("the saving dialog and the refused submission", WAIT_LIMIT,
                () -> check.loadingDialog.isAdded() && vendor.hits("/analysis") == 1);
        // the looper's clock stands still here, so the retry (500 ms after code 4) waits while the
        // saving dialog's 8 s timer runs
        waitFor("the problems dialog", WAIT_LIMIT, () -> check.savingProblemsDialog.isAdded());
        // The problems dialog takes the saving dialog's place rather than showing on top of it.
        assertFalse(check.loadingDialog.isAdded());
        assertFalse(check.isFinishing());

        stepUntil("the check's end", WAIT_LIMIT, check::isFinishing);
        // Two hits: the refused submission and the retry that saved the data.
        assertEquals(2, vendor.hits("/analysis"));
        assertFalse(check.savingProblemsDialog.isAdded());
        next(check, HealthCheckCompleteActivity.class);
    }

    @Test
    public void withoutAWifiAddressTheCheckCannotStartAndItsDialogClosesTheScreen() {
        HealthCheckActivity check = startCheck(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.self_help_unable_to_start_message), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isFinishing());
        // A check that cannot start never submits anything.
        assertEquals(0, vendor.hits("/analysis"));
    }

    @Test
    public void aCheckWhoseSubmissionFailedAnswersRunningUntilItIsCancelled() {
        GarnoLixApi api = GarnoLixApi.getInstance(context, "key-1");
        api.setAdditionalHealthCheckConfig(System.getProperty("garnolix.healthCheckConfig"));
        vendor.refuseNext("/analysis", 503);
        // A thread-safe list, because the test reads it while the callback adds to it.
        List<Integer> first = new CopyOnWriteArrayList<>();
        api.startHealthCheck(record(first), new Progress());
        stepUntil("the refused submission", WAIT_LIMIT, () -> first.contains(4));
        // Code 1 while saving, then 4 once the refused submission is to be retried.
        assertEquals(Arrays.asList(1, 4), first);

        List<Integer> second = new CopyOnWriteArrayList<>();
        api.startHealthCheck(record(second), new Progress());
        // A second start while the first is still retrying answers 3 at once, before any looper
        // step.
        assertEquals(Arrays.asList(3), second);

        // After the cancel, a new start runs a full check again.
        api.cancelHealthCheckSubmission();
        List<Integer> third = new CopyOnWriteArrayList<>();
        api.startHealthCheck(record(third), new Progress());
        stepUntil("the new check's data saved", WAIT_LIMIT, () -> third.contains(0));
        assertEquals(Arrays.asList(1, 0), third);
    }

    static GarnoLixCallback<Integer> record(List<Integer> codes) {
        return new GarnoLixCallback<Integer>() {
            @Override
            public void onResponse(Integer code) {
                codes.add(code);
            }
        };
    }

    /**
     * The progress is ignored; these tests check only the result codes.
     */
    static class Progress extends GarnoLixCallback<Float> {
        @Override
        public void onResponse(Float progress) {
        }
    }

    /** Runs the main looper, its clock 100 ms on at each step, until the condition holds. */
    static void stepUntil(String what, long timeoutMillis, BooleanSupplier condition) {
        // A real-time limit, separate from the looper clock the loop moves.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // At 100 ms per step, the saving dialog's 8 s timer takes 80 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real time for work off the main looper, such as the server calls, to move on
                // between steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
