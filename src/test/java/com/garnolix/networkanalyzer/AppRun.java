package com.garnolix.networkanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import local.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the vendor replacement with the garnolix.api setting pointed at it, the host's start (the
 * launcher activity and each activity it hands on to), and the main looper run while the app waits on its
 * servers.
 */
public abstract class AppRun {
    protected VendorServer vendor;

    @Before
    public void startVendor() {
        vendor = VendorServer.start();
        System.setProperty("garnolix.api", vendor.base());
    }

    @After
    public void stopVendor() {
        vendor.stop();
        System.clearProperty("garnolix.api");
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    protected static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one started last, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts of the views that are shown, in the order they are laid out. */
    protected static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
