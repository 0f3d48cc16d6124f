package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void splashFetchesTheClientConfigAndHandsOnToTheFirstSlide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        // A value the default config does not set, so reading it back shows that the fetched
        // config was stored.
        vendor.config().put("nextToRouter", true);
        // A refused config, and a refused user state, are each sent again half a second later, not at once.
        vendor.refuseNext("/config", 503);
        vendor.refuseNext("/user-app-state", 503);

        // Time on the main looper's clock, the same clock the retry delay runs on.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(sentAgain("/config", start) >= 500);
        waitInTime("the client config", WAIT_LIMIT, () -> preferences.getClientConfig() != null);
        assertTrue(preferences.getClientConfig().getBoolean("nextToRouter"));

        // Measured again from here, because the user state is requested only once MainActivity
        // starts.
        start = SystemClock.uptimeMillis();
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(sentAgain("/user-app-state", start) >= 500);
        waitFor("the first slide", WAIT_LIMIT, () -> main.pager != null && main.pager.getCurrentItem() == 0);
        List<String> texts = new ArrayList<>();
        visibleTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), !texts.isEmpty());
        assertEquals(0, main.pager.getCurrentItem());
    }

    /** The main looper's time from since to the second request to path (the clock stands still until the first). */
    private long sentAgain(String path, long since) {
        waitFor(path, WAIT_LIMIT, () -> vendor.hits(path) > 0);
        waitInTime(path + " again", WAIT_LIMIT, () -> vendor.hits(path) > 1);
        return SystemClock.uptimeMillis() - since;
    }

    @Test
    public void aSplashScreenLeftBeforeItsTimeoutOpensNothingLater() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        // No config comes (the replacement is down), and the user goes back before the 5 s timeout.
        vendor.stop();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Ten looper seconds run well past the 5 s timeout of the splash, which is already
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
