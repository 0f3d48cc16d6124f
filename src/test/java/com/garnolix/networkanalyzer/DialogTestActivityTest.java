package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.garnolix.goti.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug dialog screen: each dialog it offers opens with its texts, and one button of each acts. */
@RunWith(RobolectricTestRunner.class)
public class DialogTestActivityTest extends AppRun {
    private DialogTestActivity screen;

    @Test
    public void opensEachDialogAndOneButtonOfEach() {
        // Kept in a field because open() shows each fragment through this screen's fragment
        // manager.
        screen = Robolectric.buildActivity(DialogTestActivity.class).setup().get();
        // Gathers what the callbacks report across dialogs, and is cleared between the groups so
        // each count and order is checked on its own.
        List<Object> results = new ArrayList<>();

        // Notices whose one button closes them.
        clickAndClose(open(screen.noInternetDialog, "No internet connection", "Check your connection and try again.", "OK"),
                AlertDialog.BUTTON_POSITIVE, screen.noInternetDialog);
        clickAndClose(open(screen.noWifiDialog, "Not connected to Wi-Fi", "Connect to your Wi-Fi network and try again.", "OK"),
                AlertDialog.BUTTON_POSITIVE, screen.noWifiDialog);
        clickAndClose(open(screen.cannotSubmitPhotoDialog, "Your photo could not be sent.", "Try again"), AlertDialog.BUTTON_POSITIVE, screen.cannotSubmitPhotoDialog);
        // Each of the three notices reports one result through its callback, so the list holds
        // three once all three are closed.
        screen.locationDisabledDialog.setCallback(into(results, null));
        clickAndClose(open(screen.locationDisabledDialog, "Turn on location"), R.id.btn_dismiss_dialog, screen.locationDisabledDialog);
        screen.locationPermissionDialog.setCallback(into(results, null));
        clickAndClose(open(screen.locationPermissionDialog, "OK"), R.id.btn_dismiss_dialog, screen.locationPermissionDialog);
        screen.introMoreInfoDialog.setCallback(into(results, null));
        clickAndClose(open(screen.introMoreInfoDialog, "OK"), R.id.btn_dismiss_dialog, screen.introMoreInfoDialog);
        assertEquals(3, results.size());

        // Choices: each reports its answer once.
        results.clear();
        screen.locationStillDisabledDialog.setCallback(into(results, null));
        clickAndClose(open(screen.locationStillDisabledDialog, "Open settings", "Continue without location"),
                R.id.btn_location_still_disabled_button_cancel, screen.locationStillDisabledDialog);
        screen.locationStillDisabledDialog.setCallback(into(results, null));
        // Back is the second way out of this choice, and it must report an answer just as the
        // cancel button does.
        open(screen.locationStillDisabledDialog).onBackPressed();
        idle();
        screen.phoneLocationConfirmationDialog.setCallback(into(results, null));
        clickAndClose(open(screen.phoneLocationConfirmationDialog, "Yes", "No"), R.id.btn_phone_location_confirmed_yes, screen.phoneLocationConfirmationDialog);
        // The labels stand in for the values so the list records which callback ran and in what
        // order.
        screen.noInternetHealthCheckDialog.setOkCallback(into(results, "ok"));
        screen.noInternetHealthCheckDialog.setDismissCallback(into(results, "dismissed"));
        clickAndClose(open(screen.noInternetHealthCheckDialog, "Run offline scan"), AlertDialog.BUTTON_POSITIVE, screen.noInternetHealthCheckDialog);
        // Cancel and back each report false, Yes reports true, and the offer reports its OK before
        // its dismissal.
        assertEquals(List.of(false, false, true, "ok", "dismissed"), results);

        // Blocking dialogs: no buttons, back does not close them; the code that shows them closes them.
        for (DialogFragment blocking : new DialogFragment[] {screen.gettingConfigDialog, screen.savingDataDialog, screen.savingProblemsDialog}) {
            Dialog dialog = open(blocking);
            dialog.onBackPressed();
            idle();
            assertTrue(dialog.isShowing());
            blocking.dismiss();
            idle();
            assertFalse(dialog.isShowing());
        }

        // The screen's own dialogs: the buttons with listeners close them, the inflated views' buttons do nothing.
        clickAndClose(show(screen.unableToStartDialog, screen.getString(R.string.self_help_unable_to_start_message)), AlertDialog.BUTTON_POSITIVE, null);
        clickAndClose(show(screen.permissionsDialog, screen.getString(R.string.live_view_intro_permissions_title)), AlertDialog.BUTTON_NEGATIVE, null);
        clickAndClose(show(screen.startOverDialog, screen.getString(R.string.self_help_start_over_message)), AlertDialog.BUTTON_POSITIVE, null);
        show(screen.batterySaverDialog, "Continue anyway");
        show(screen.cameraPermissionDialog, "Close");
        screen.batterySaverDialog.findViewById(R.id.btn_battery_saver_on_no).performClick();
        screen.cameraPermissionDialog.findViewById(R.id.btn_camera_permission_no).performClick();
        idle();
        assertTrue(screen.batterySaverDialog.isShowing() && screen.cameraPermissionDialog.isShowing());
    }

    /**
     * Shows the fragment under its class name as tag and returns its dialog once showing, after
     * checking that every given text is on screen.
     */
    private Dialog open(DialogFragment fragment, String... texts) {
        fragment.show(screen.getSupportFragmentManager(), fragment.getClass().getSimpleName());
        // The fragment transaction runs on the main looper, and getDialog() gives null until it
        // has.
        idle();
        Dialog dialog = fragment.getDialog();
        assertTrue(fragment.getClass().getSimpleName(), dialog != null && dialog.isShowing());
        assertShows(dialog, texts);
        return dialog;
    }

    private Dialog show(AlertDialog dialog, String text) {
        dialog.show();
        idle();
        assertTrue(dialog.isShowing());
        assertShows(dialog, text);
        return dialog;
    }

    /**
     * Every given text must be among those collected from the window; order and extra texts don't
     * matter.
     */
    private static void assertShows(Dialog dialog, String... texts) {
        List<String> shown = new ArrayList<>();
        visibleTexts(dialog.getWindow().getDecorView(), shown);
        for (String text : texts) assertTrue(text + " in " + shown, shown.contains(text));
    }

    /** Clicks an AlertDialog button (BUTTON_*) or a view of the dialog's layout (an id), and expects it closed. */
    private static void clickAndClose(Dialog dialog, int button, DialogFragment fragment) {
        // AlertDialog's BUTTON_* constants are negative and resource ids positive, so the sign
        // tells which one was passed.
        View view = button < 0 ? buttonOf(dialog, button) : dialog.findViewById(button);
        // performClick fires even on a hidden view, so visibility is checked first.
        assertTrue(view.isShown());
        view.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Checks that the fragment was removed, not only that its window was hidden.
        if (fragment != null) assertFalse(fragment.isAdded());
    }

    private static View buttonOf(Dialog dialog, int which) {
        if (dialog instanceof AlertDialog) return ((AlertDialog) dialog).getButton(which);
        // Anything other than the framework or the appcompat AlertDialog fails here with a
        // ClassCastException.
        return ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
    }

    /** A callback that adds the result it gets (or the given label) to the list. */
    private static <T> MainThreadCallback<T> into(List<Object> results, String label) {
        return new MainThreadCallback<T>() {
            @Override
            public void onResult(T result) {
                results.add(label != null ? label : result);
            }
        };
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
