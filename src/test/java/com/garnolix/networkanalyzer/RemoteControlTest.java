package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import local.RealtimeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Remote control by a support agent: the realtime stand-in plays the agent on the session that
 * MainApplication opens once the client config turns remote control on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest extends AppRun {
    /**
     * Client name under which the realtime server keeps this app's session and the events it sent.
     */
    static final String RC = "RemoteControlClient";
    MainApplication app;
    ActivityController<SplashActivity> splash;
    ActivityController<MainActivity> main;

    /** Starts as the host does, onboarding done, with remote control, modem check and live view on in the client config. */
    MainActivity startApp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // The app is granted coarse location before any activity starts, as on a phone where it
        // was granted earlier.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences preferences = new AppPreferences(app);
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        preferences.setEulaAccepted(true);
        // These three flags match the three features the first test expects back: RunScan,
        // RunProxy and RunLiveView.
        vendor.config().put("remoteControlEnabled", true).put("enableProxy", true).put("liveViewEnabled", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric only records a started activity, so MainActivity is built from the intent
        // the splash recorded.
        waitFor("MainActivity to start", WAIT_LIMIT, () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        // The session opens only after the config with remoteControlEnabled has arrived, so
        // agent() can be called from here on.
        waitFor("the remote control session", WAIT_LIMIT, () -> realtime.session(RC) != null);
        return main.get();
    }

    /**
     * Counts over every event the server recorded for RC; counts only grow within a test.
     */
    int count(String event) {
        int n = 0;
        for (RealtimeServer.Event e : realtime.events(RC)) if (e.name.equals(event)) n++;
        return n;
    }

    /**
     * Fails at once if no session is open to carry the event.
     */
    void agent(String event, Object... args) {
        assertTrue(realtime.send(RC, event, args));
    }

    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GKGKGK")) if (item.msg.equals(message)) return true;
        return false;
    }

    /**
     * Takes the recorded intent off the shadow, so the next call waits for a new start.
     */
    Intent started(MainActivity activity, String what) {
        waitFor(what, WAIT_LIMIT, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agentActionsGoWhereTheCodeSendsThem() throws Exception {
        MainActivity activity = startApp();

        agent("remote-control-request-features");
        waitFor("the features", WAIT_LIMIT, () -> count("remote-control-client-features") == 1);
        // The last event is the features reply to the request just sent.
        assertEquals("[\"RunScan\",\"RunProxy\",\"RunLiveView\"]", realtime.events(RC).get(realtime.events(RC).size() - 1).args.toString());

        // Speed test and app close reach the listener, which only logs them.
        agent("remote-control-speed-test");
        agent("remote-control-app-close");
        waitFor("app close", WAIT_LIMIT, () -> logged("REMOTE CONTROL END SESSION"));
        assertTrue(logged("REMOTE CONTROL SPEED TEST"));
        // Neither command started an activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        agent("remote-control-open-proxy");
        assertEquals(ModemCheckActivity.class.getName(), started(activity, "the modem check").getComponent().getClassName());

        agent("remote-control-live-view");
        Intent liveView = started(activity, "live view");
        assertEquals(LiveViewIntroActivity.class.getName(), liveView.getComponent().getClassName());
        assertEquals("start-live-view", liveView.getStringExtra("remote-live-view"));
        assertTrue((liveView.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // While the user's own mode launch holds the app, the agent's commands are dropped.
        activity.interceptSlide.liveViewButton.performClick();
        started(activity, "the user's live view");
        agent("remote-control-open-proxy");
        // The pong comes after the proxy command, so once it arrives the dropped command has been
        // handled.
        agent("ping");
        waitFor("the pong", WAIT_LIMIT, () -> count("pong") == 1);
        assertEquals(3, count("remote-control-client-features"));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Back from the user's live view, the agent starts a scan: the analysis intro slide, features again.
        main.pause().resume();
        agent("remote-control-start-scan");
        waitFor("the analysis intro slide", WAIT_LIMIT, () -> activity.pager.getCurrentItem() == activity.indexOfSlide(activity.analysisIntroSlide));
        waitFor("the features", WAIT_LIMIT, () -> count("remote-control-client-features") == 4);
    }

    @Test
    public void photoWithPointerAndPauseResumeFollowTheTopActivity() throws Exception {
        MainActivity activity = startApp();
        main.pause();
        waitFor("the pause", WAIT_LIMIT, () -> count("remote-control-client-pause") == 1);
        main.resume();
        waitFor("the resume", WAIT_LIMIT, () -> count("remote-control-client-resume") > 0);

        // A real PNG, so the photo activity can decode it into a drawable.
        BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        String url = vendor.putImage("/remote-image/router.png", png.toByteArray());
        agent("remote-control-load-image", "/remote-image/router.png");
        Intent intent = started(activity, "the photo");
        // The agent sends only the path; the client turns it into the vendor's full URL.
        assertEquals(url, intent.getStringExtra("REMOTE_CONTROL_IMAGE_URL"));
        waitFor("photo opened", WAIT_LIMIT, () -> count("remote-control-image-opened") == 1);
        ActivityController<ViewPhotoActivity> photo = Robolectric.buildActivity(ViewPhotoActivity.class, intent).setup();
        waitFor("the picture", WAIT_LIMIT, () -> photo.get().photoView.getDrawable() != null);

        // The activity below the top one pauses without a word to the agent.
        main.pause();
        agent("remote-share-pointer", "0.5", "0.5");
        waitFor("the pointer", WAIT_LIMIT, () -> photo.get().pointerView.getVisibility() == View.VISIBLE);
        // x of 0.5 is the middle; 0.25 must put the pointer further left.
        float middle = photo.get().pointerView.getX();
        agent("remote-share-pointer", "0.25", "0.5");
        waitFor("the pointer moved left", WAIT_LIMIT, () -> photo.get().pointerView.getX() < middle);
        agent("remote-share-pointer-end");
        waitFor("the pointer hidden", WAIT_LIMIT, () -> photo.get().pointerView.getVisibility() == View.GONE);
        // Still 1: the pause of the activity below the photo was not reported.
        assertEquals(1, count("remote-control-client-pause"));
        photo.pause();
        waitFor("the top one's pause", WAIT_LIMIT, () -> count("remote-control-client-pause") == 2);

        photo.get().backButton.performClick();
        waitFor("photo closed", WAIT_LIMIT, () -> count("remote-control-image-closed") == 1);

        // With no MainActivity left, the agent's next photo is not opened, and nothing fails.
        main.stop().destroy();
        agent("remote-control-load-image", "/remote-image/router.png");
        agent("ping");
        waitFor("the pong", WAIT_LIMIT, () -> count("pong") == 1);
        // Three real seconds for a failure in the load to be reported to the vendor before
        // checking.
        long end = System.currentTimeMillis() + 3000;
        waitFor("time for a report", 6000, () -> System.currentTimeMillis() > end);
        assertEquals(1, count("remote-control-image-opened"));
        assertFalse(vendor.exceptions().stream().anyMatch(e -> e.exception.contains("viewPhoto")));
    }

    @Test
    public void pingPongTimeoutReconnectAndNoReconnectWithoutActivities() throws Exception {
        startApp();
        RealtimeServer.Session first = realtime.session(RC);
        agent("ping");
        waitFor("the pong", WAIT_LIMIT, () -> count("pong") == 1);

        // More than 20 s without a ping: the client leaves, and comes back while activities live.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor("the timeout", WAIT_LIMIT, () -> !first.isOpen());
        waitFor("the reconnect", WAIT_LIMIT, () -> realtime.session(RC) != null);
        agent("remote-control-request-features");
        waitFor("the features on the new session", WAIT_LIMIT, () -> count("remote-control-client-features") == 1);

        // A lost link with no activity alive is not reconnected.
        main.pause().stop().destroy();
        splash.pause().stop().destroy();
        realtime.session(RC).close();
        // Sessions seen so far; a reconnect would add one.
        List<RealtimeServer.Session> sessions = new ArrayList<>(realtime.sessions());
        waitFor("the link lost", WAIT_LIMIT, () -> !app.remoteControlConnected);
        // Seven real seconds in which no reconnect may happen.
        long end = System.currentTimeMillis() + 7000;
        waitFor("the reconnect delay", 8000, () -> System.currentTimeMillis() > end);
        assertEquals(sessions.size(), realtime.sessions().size());
    }
}
