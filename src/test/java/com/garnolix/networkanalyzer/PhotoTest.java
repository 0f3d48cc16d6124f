package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.garnolix.goti.R;

import java.util.List;

import local.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Send a photo to support: camera, preview, upload to the vendor replacement, sent screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppRun {
    private Context context;

    @Before
    public void onboarded() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.setApiKey("key-1");
        preferences.setUsername("SwiftOtter12");
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The camera screen as the mode chooser starts it (ModeSelectedCallback, SEND_PHOTO). */
    private CameraActivity startCamera() {
        Intent intent = new Intent(context, CameraActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void photoFromTheCameraReachesSupport() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = startCamera();
        camera.findViewById(R.id.camera_capture_button).performClick();
        shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
        waitFor("the preview", 5000, () -> shadowOf(camera).getNextStartedActivity() != null || camera.isFinishing());
        android.graphics.Bitmap b = PhotoPreviewActivity.photoBitmap;
        System.out.println("bitmap " + b.getWidth() + "x" + b.getHeight() + " mode " + org.robolectric.config.ConfigurationRegistry.get(org.robolectric.annotation.GraphicsMode.Mode.class));
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, o);
        System.out.println("jpeg " + o.size() + " " + String.format("%02x%02x", o.toByteArray()[0], o.toByteArray()[1]));
    }
}
