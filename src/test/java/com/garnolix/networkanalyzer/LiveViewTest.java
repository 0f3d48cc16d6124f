package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import local.RealtimeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest extends AppRun {
    static final String CLIENT = "LiveViewClient";
    /**
     * A fixed id so the vendor's user states can be looked up by it.
     */
    static final UUID CLIENT_ID = UUID.fromString("00000000-0000-4000-8000-00000000000d");
    Context context;

    /** A phone with a back camera that has a torch, and a user with a key and a name. */
    @Before
    public void phone() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        preferences.setClientId(CLIENT_ID);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Robolectric keeps one Parameters per camera id over every open
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The torch is among the supported modes, so the screen can offer the flash button.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        // Released so the screen can open the same camera later.
        camera.release();
    }

    /**
     * Opens and releases camera 0 only to read its Parameters, which Robolectric shares with the
     * screen's own open.
     */
    Camera.Parameters cameraParameters() {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        camera.release();
        return parameters;
    }

    /**
     * The arguments come as their string form, such as ["live-view-photo-closed"].
     */
    List<String> sent(String event) {
        List<String> out = new ArrayList<>();
        for (RealtimeServer.Event e : realtime.events(CLIENT)) {
            if (e.name.equals(event)) out.add(e.args.toString());
        }
        return out;
    }

    /** Intro, camera granted, next: the session screen connects, the agent's room token joins the room. */
    LiveViewActiveActivity activeRoom() {
        // Camera access is granted before the intro, so its next button goes straight on to the
        // session screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveViewIntroActivity intro = Robolectric.buildActivity(LiveViewIntroActivity.class).setup().get();
        intro.findViewById(R.id.live_view_intro_next_button).performClick();
        assertTrue(intro.isFinishing());
        LiveViewActiveActivity active = next(intro, LiveViewActiveActivity.class);
        View connected = active.findViewById(R.id.live_view_active_connected_wrapper);
        waitFor("the live view client to connect", WAIT_LIMIT, () -> connected.getVisibility() == View.VISIBLE);
        waitFor("initialize-room", WAIT_LIMIT, () -> !sent("live-view-initialize-room").isEmpty());
        // The agent's answer to initialize-room: a room name and its token.
        assertTrue(realtime.send(CLIENT, "live-view-room-token", "room-1", "token-1"));
        View joined = active.findViewById(R.id.live_view_room_joined_wrapper);
        waitFor("the room", WAIT_LIMIT, () -> joined.getVisibility() == View.VISIBLE);
        return active;
    }

    @Test
    public void theIntroLeadsThroughTheConnectedClientToAJoinedRoom() {
        LiveViewActiveActivity active = activeRoom();
        assertEquals(View.GONE, active.findViewById(R.id.live_view_active_connected_wrapper).getVisibility());
        assertEquals(View.GONE, active.findViewById(R.id.live_view_active_connecting_wrapper).getVisibility());
        // the back camera runs, set to continuous-video focus, its torch reported off
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, cameraParameters().getFocusMode());
        // The enable button shows because the torch is supported and starts off.
        assertEquals(View.VISIBLE, active.findViewById(R.id.camera_enable_flash_button).getVisibility());
    }

    @Test
    public void theAgentsActionsReachTheScreenAndTheClientStateGoesBack() throws Exception {
        LiveViewActiveActivity active = activeRoom();
        View enableFlash = active.findViewById(R.id.camera_enable_flash_button);
        View disableFlash = active.findViewById(R.id.camera_disable_flash_button);

        realtime.send(CLIENT, "live-view-toggle-flash");
        waitFor("the torch on", WAIT_LIMIT, () -> disableFlash.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, enableFlash.getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cameraParameters().getFlashMode());

        realtime.send(CLIENT, "live-view-snapshot-clicked");
        waitFor("the snapshot toast", WAIT_LIMIT, () -> ShadowToast.getLatestToast() != null);
        assertEquals(active.getString(R.string.live_view_snapshot_taken_text), ShadowToast.getTextOfLatestToast());

        // A square 4 by 4 picture, so its height in the view equals the view's width.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = vendor.putImage("/live-view/image-7", png.toByteArray());
        View imageWrapper = active.findViewById(R.id.image_view_wrapper);
        ImageView image = active.findViewById(R.id.image_view);
        realtime.send(CLIENT, "live-view-load-image", "/live-view/image-7");
        waitFor("the image", WAIT_LIMIT, () -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, imageWrapper.getVisibility());
        // The agent's pointer a quarter down the square photo, which its taller view letterboxes.
        active.updatePointer(0.5f, 0.25f);
        View pointer = active.findViewById(R.id.pointer);
        // For an image view 400 wide and 600 tall: 100 of letterbox plus a quarter of 400 puts the
        // pointer at top + 200, less a fifth of its own height, within 1 pixel.
        assertEquals(image.getTop() + (image.getHeight() - image.getWidth()) / 2f + image.getWidth() / 4f - pointer.getHeight() / 5, pointer.getY(), 1);
        // Cancel stays disabled while the image is open and comes back once it closes.
        assertFalse(active.findViewById(R.id.cancel_wrapper).isEnabled());
        waitFor("photo-opened state", WAIT_LIMIT, () -> !sent("live-view-client-state").isEmpty());
        // The state carries the image's URL Uri-encoded after the event name.
        assertEquals("[\"live-view-photo-opened:" + Uri.encode(url) + "\"]", sent("live-view-client-state").get(0));

        realtime.send(CLIENT, "live-view-close-image");
        waitFor("the image closed", WAIT_LIMIT, () -> imageWrapper.getVisibility() == View.GONE);
        assertTrue(active.findViewById(R.id.cancel_wrapper).isEnabled());
        assertFalse(active.isFinishing());
        waitFor("photo-closed state", WAIT_LIMIT, () -> sent("live-view-client-state").size() == 2);
        assertEquals("[\"live-view-photo-closed\"]", sent("live-view-client-state").get(1));

        realtime.send(CLIENT, "live-view-end-session");
        waitFor("the screen to close", WAIT_LIMIT, active::isFinishing);
    }

    @Test
    public void aDeniedCameraAsksAgainOrPointsToTheSettings() {
        LiveViewIntroActivity intro = Robolectric.buildActivity(LiveViewIntroActivity.class).setup().get();
        View nextButton = intro.findViewById(R.id.live_view_intro_next_button);
        nextButton.performClick();
        String[] camera = {Manifest.permission.CAMERA};
        // The request code the intro asked with, which both denied results below reuse.
        assertEquals(12, shadowOf(intro).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(intro).getNextStartedActivity().getAction());
        assertTrue(nextButton.isEnabled());

        // denied once: the system may still ask, no dialog
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        intro.onRequestPermissionsResult(12, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A first denial neither shows a dialog nor opens the settings.
        assertNull(shadowOf(intro).getNextStartedActivity());
        waitFor("the denied state", WAIT_LIMIT, () -> vendor.userStates(CLIENT_ID.toString()).contains("live-video-camera-permission-denied"));

        // denied for good: a dialog whose confirm opens the app's settings
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        intro.onRequestPermissionsResult(12, camera, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(intro).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
        // Opening the settings leaves the intro open.
        assertFalse(intro.isFinishing());
    }
}
