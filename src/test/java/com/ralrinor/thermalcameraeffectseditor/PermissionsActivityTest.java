/*
 * Tests the launcher screen that stands before the camera. With CAMERA granted, it starts
 * MainActivity and finishes at once, and a late permission result must not start the camera screen
 * a second time. With CAMERA refused, it requests the permission and stays open on an empty
 * result. On a denial it shows layInfo, whose second child opens this app's settings page. After a
 * grant made outside the app, the next resume sends the user on to MainActivity.
 */
package com.ralrinor.thermalcameraeffectseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /**
     * Sets up a phone with one back camera and CAMERA granted or denied, then runs the manifest's
     * launch intent through create, start and resume.
     */
    private ActivityController<PermissionsActivity> launch(boolean cameraGranted) {
        Phone.setUp(cameraGranted, Camera.CameraInfo.CAMERA_FACING_BACK);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checking the launcher class makes sure these tests start the same screen a phone would.
        assertEquals(PermissionsActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionsActivity.class, launcher).setup();
    }

    @Test
    public void grantedOpensTheCameraScreenAndClosesTheGate() {
        PermissionsActivity gate = launch(true).get();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // Clears the queue, so the null check below sees only what the late result starts.
        shadowOf(gate).clearNextStartedActivities();
        // A grant that arrives after the gate has already moved on must not open a second camera
        // screen.
        gate.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void refusedShowsTheSettingsButtonAndAGrantThereOpensTheCameraScreen() {
        ActivityController<PermissionsActivity> controller = launch(false);
        PermissionsActivity gate = controller.get();
        // The refused launch must have asked for CAMERA itself.
        assertEquals(Manifest.permission.CAMERA, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        // An empty results array is neither a grant nor a denial, so the gate stays open and shows
        // nothing yet.
        gate.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[0]);
        assertFalse(gate.isFinishing());
        gate.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        View info = gate.findViewById(R.id.layInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertFalse(gate.isFinishing());
        shadowOf(gate).clearNextStartedActivities();

        ((ViewGroup) info).getChildAt(1).performClick();
        Intent settings = shadowOf(gate).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: data uri points the settings screen at this app's details page.
        assertEquals("package:" + gate.getPackageName(), settings.getDataString());

        // The grant happens outside the app; the pause and resume then make the gate check the
        // permission again on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }
}
