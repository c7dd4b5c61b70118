/*
 * Drives the camera screen on a phone built by Phone.setUp. The first test follows one path
 * through the screen: the back camera opens with an IntensityColorFilter on the GPU view, and a
 * capture lands at index 0 of the history as a timestamped JPEG in the app's Pictures folder. The
 * switch button then opens camera id 1, and the gallery button asks for GalleryActivity. The
 * second test checks that the switch is hidden when the phone has a single camera.
 */
package com.ralrinor.thermalcameraeffectseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import app.camera.effects.IntensityColorFilter;
import app.camera.effects.PhotoHistory;
import device.Phone;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void captureSavesTheTurnedPhotoFirstInHistoryAndSwitchOpensTheOtherCamera() {
        // Camera id 0 faces back and id 1 faces front, both with sensors at 90 degrees, and CAMERA
        // is granted so the screen can open one.
        Phone.setUp(true, Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Reloading first makes the history match this run's folder, so index 0 can only be the
        // capture below.
        PhotoHistory.getInstance().reload();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen starts on id 0, the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(((GPUImageView) main.findViewById(R.id.gpuImageView)).getFilter() instanceof IntensityColorFilter);

        main.findViewById(R.id.btnCapture).performClick();
        File photo = new File(PhotoHistory.getInstance().getPath(0));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), main.getString(R.string.app_name));
        assertEquals(folder, photo.getParentFile());
        // Eight digits, an underscore, six digits, such as 20260101_000001.jpg.
        assertTrue(photo.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // The 64x48 scene, turned by the back sensor's 90 degrees.
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(48, saved.getWidth());
        assertEquals(64, saved.getHeight());

        View switchButton = main.findViewById(R.id.btnSwitch);
        // Two cameras are set up, so the switch is shown.
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        switchButton.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        main.findViewById(R.id.btnGallery).performClick();
        // Robolectric records the started intent without launching the gallery, so only its target
        // class is checked.
        assertEquals(GalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneCameraHidesTheSwitch() {
        // A single front camera at id 0, so there is nothing to switch to.
        Phone.setUp(true, Camera.CameraInfo.CAMERA_FACING_FRONT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.btnSwitch).getVisibility());
    }
}
