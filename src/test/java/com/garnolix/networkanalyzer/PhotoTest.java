package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.goti.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import local.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Send a photo to support: camera, preview, upload to the vendor replacement, sent screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppRun {
    private Context context;
    private AppPreferences preferences;

    /** Onboarded (API key set) on a phone with a rear and a front camera. */
    @Before
    public void onboarded() {
        context = RuntimeEnvironment.getApplication();
        preferences = new AppPreferences(context);
        preferences.setApiKey("key-1");
        // Back sensor at 90 degrees and front at 270, the values the orientation checks below
        // depend on.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The camera screen as the mode chooser starts it (ModeSelectedCallback, SEND_PHOTO). */
    private CameraActivity startCamera() {
        // CLEAR_TOP matches the flag the mode chooser sets (see OnboardingTest).
        Intent intent = new Intent(context, CameraActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void photoFromTheCameraReachesSupport() {
        preferences.setUsername("SwiftOtter12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = startCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        // Flash on and off again, as the camera's parameters show.
        click(camera, R.id.camera_enable_flash_button);
        // "torch" rather than "on" is the flash mode while the flash button is on.
        assertEquals("torch", camera.camera.getParameters().getFlashMode());
        click(camera, R.id.camera_disable_flash_button);
        assertEquals("off", camera.camera.getParameters().getFlashMode());
        // With the flash off, the enable button shows again.
        assertTrue(camera.findViewById(R.id.camera_enable_flash_button).isShown());

        // To the front camera and back to the rear one.
        click(camera, R.id.selfie_button);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // Turned a quarter, the mirrored front preview (sensor at 270) is turned by 360 - (270 + 90) % 360.
        shadowOf(camera.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        camera.cameraPreview.surfaceChanged(camera.cameraPreview.getHolder(), 0, 800, 480);
        // (270 + 90) % 360 is 0, and 360 - 0 = 360 is one full turn, which wraps to the 0 expected
        // here.
        assertEquals(0, shadowOf(camera.camera).getDisplayOrientation());
        // Rotation is reset so later steps run unrotated.
        shadowOf(camera.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        click(camera, R.id.rear_camera_button);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        // Capture: autofocus first, the picture once it is in focus.
        click(camera, R.id.camera_capture_button);
        // The capture button stays disabled while a capture is in progress.
        assertFalse(camera.findViewById(R.id.camera_capture_button).isEnabled());
        assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());
        // A successful focus is what lets the picture be taken.
        shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
        // The camera screen finishes once it has moved on to the preview.
        waitFor("the preview", WAIT_LIMIT, camera::isFinishing);

        PhotoSentActivity sent = send(next(camera, PhotoPreviewActivity.class));
        List<VendorServer.Photo> photos = vendor.photos();
        assertEquals(1, photos.size());
        // jpeg() must encode as the app does (JPEG at quality 80), or the byte comparison fails.
        assertArrayEquals(jpeg(PhotoPreviewActivity.photoBitmap), photos.get(0).bytes);
        assertEquals(GarnoLixApi.getInstance(context, "key-1").getUserId(), photos.get(0).clientId);

        List<String> texts = new ArrayList<>();
        visibleTexts(sent.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Photo sent"));
        click(sent, R.id.start_over_button);
        assertTrue(sent.isFinishing());
    }

    @Test
    public void pickedImageIsSentAfterAUsernameAndARefusedUpload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = startCamera();
        click(camera, R.id.camera_pick_from_library_button);
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(11111, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = jpeg(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // The picked URI now reads from these bytes when the activity opens it.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(camera.isFinishing());
        PhotoPreviewActivity preview = next(camera, PhotoPreviewActivity.class);

        // No username yet: one is asked for first. Then the replacement refuses the upload: the
        // cannot-submit dialog, and the photo stays to send again.
        vendor.refuseNext("/user-photo", 200);
        click(preview, R.id.photo_preview_send_button);
        // Either outcome ends the wait. The asserts after it tell which one happened.
        waitFor("the refusal", WAIT_LIMIT, () -> preview.cannotSubmitDialog.isAdded() || preview.isFinishing());
        // Exactly one upload attempt: the refused one.
        assertEquals(1, vendor.hits("/user-photo"));
        // The username asked for before the upload came from the vendor and was saved.
        assertEquals(vendor.usernames().values().iterator().next(), preferences.getUsername());
        Dialog dialog = preview.cannotSubmitDialog.getDialog();
        List<String> texts = new ArrayList<>();
        visibleTexts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Your photo could not be sent.") && texts.contains("Try again"));
        assertFalse(preview.isFinishing());
        // The refused upload left nothing on the vendor.
        assertTrue(vendor.photos().isEmpty());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the dialog to close", WAIT_LIMIT, () -> !preview.cannotSubmitDialog.isAdded());

        send(preview);
        // The only stored photo is the one from the successful resend.
        byte[] held = vendor.photos().get(0).bytes;
        Bitmap sent = BitmapFactory.decodeByteArray(held, 0, held.length);
        // The picked image reaches the vendor at its original 300 by 200 size.
        assertEquals(300, sent.getWidth());
        assertEquals(200, sent.getHeight());
    }

    @Test
    public void deniedCameraPermissionExplainsAndOpensTheSettings() {
        CameraActivity camera = startCamera();
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(22222, shadowOf(camera).getLastRequestedPermission().requestCode);
        assertNull(camera.camera);

        // Denied with "don't ask again": the permission dialog, whose yes opens the app's settings.
        camera.onRequestPermissionsResult(22222, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        visibleTexts(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Open settings") && texts.contains("Close"));
        dialog.findViewById(R.id.btn_camera_permission_yes).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(camera).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());

        // Denied while Android still explains the permission itself: the screen just closes.
        CameraActivity again = startCamera();
        // Set before the result arrives, so the denial is handled as one the system still
        // explains.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        again.onRequestPermissionsResult(22222, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(again.isFinishing());
    }

    /** Presses send on the preview and waits for the sent screen. */
    private PhotoSentActivity send(PhotoPreviewActivity preview) {
        click(preview, R.id.photo_preview_send_button);
        // The loading view shows at the tap, before the upload answer.
        assertTrue(preview.findViewById(R.id.photo_preview_loading_wrapper).isShown());
        waitFor("the upload", WAIT_LIMIT, preview::isFinishing);
        return next(preview, PhotoSentActivity.class);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The message names the view by its resource name. isShown() also needs every parent
        // visible.
        assertTrue(activity.getResources().getResourceEntryName(id) + " shown", view.isShown());
        view.performClick();
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
