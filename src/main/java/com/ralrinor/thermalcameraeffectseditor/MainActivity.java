/*
 * Runs the camera screen around one android.hardware.Camera. onResume opens the camera that facing
 * selects and hands it to the GPUImageView, which draws the preview through IntensityColorFilter,
 * and onPause releases it. A capture decodes the JPEG, turns and mirrors it using the
 * displayOrientation saved at open, and runs a second IntensityColorFilter offscreen. It then
 * writes the result to the shared pictures folder and records it in PhotoHistory. The camera field
 * is null whenever no camera is held, and both the capture and release paths check it. The gallery
 * button doubles as a thumbnail of PhotoHistory's latest photo.
 */
package com.ralrinor.thermalcameraeffectseditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.camera.effects.CameraRotation;
import app.camera.effects.IntensityColorFilter;
import app.camera.effects.PhotoHistory;
import app.camera.effects.SystemCameraAccess;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Camera screen: a live preview with the thermal colour effect, a capture button that saves the
 * thermal photo to Pictures/app_name, a switch between the back and front cameras and a gallery
 * button showing the latest photo.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Its hasBackCamera and hasFrontCamera answers fix the starting facing and whether the switch
     * button shows; it also opens the camera and works out its display orientation.
     */
    private final CameraRotation cameraRotation = new CameraRotation();
    private final SystemCameraAccess cameraAccess = new SystemCameraAccess();
    private GPUImageView gpuImageView;
    private ImageView galleryButton;
    /**
     * Null before the first open, after releaseCamera, and when findCameraId finds no camera for
     * facing.
     */
    private Camera camera;
    /**
     * Starts as back; onCreate turns it to front on a device without a back camera, and the switch
     * button toggles it.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Set in openCamera and reused by savePicture, so the saved photo is turned the same way as
     * the preview.
     */
    private int displayOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        gpuImageView = findViewById(R.id.gpuImageView);
        gpuImageView.setFilter(new IntensityColorFilter());
        galleryButton = findViewById(R.id.btnGallery);

        boolean hasBackCamera = cameraRotation.hasBackCamera();
        if (!hasBackCamera) {
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        findViewById(R.id.btnCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    // takePicture stops the preview, so it is restarted once the JPEG has been
                    // saved; the callback's camera parameter shadows the field.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            savePicture(data);
                            camera.startPreview();
                        }
                    });
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
            }
        });

        View switchButton = findViewById(R.id.btnSwitch);
        // The button is hidden unless both a back and a front camera exist.
        switchButton.setVisibility(hasBackCamera && cameraRotation.hasFrontCamera()
                ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The held camera is released first, so the other one is opened while nothing else
                // is held.
                releaseCamera();
                facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released in onPause and refreshes the thumbnail, which another screen
        // may have changed.
        openCamera();
        showLatestPhoto();
    }

    @Override
    protected void onPause() {
        // Releasing on pause frees the camera; with camera null, a capture click does nothing
        // until onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        int cameraId = cameraAccess.findCameraId(facing);
        // -1 means no camera with this facing; camera is left as it was and the preview is not set
        // up.
        if (cameraId == -1) {
            return;
        }
        camera = cameraRotation.openCamera(cameraId);
        displayOrientation = cameraRotation.getDisplayOrientation(this, cameraId);
        // The front camera's preview is mirrored, as a mirror shows the user.
        gpuImageView.setUpCamera(camera, displayOrientation,
                facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped and its callback cleared before release, and the field is
            // nulled so a second call does nothing.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void showLatestPhoto() {
        Glide.with(getApplicationContext())
                .load(PhotoHistory.getInstance().getLatestUri())
                .into(galleryButton);
    }

    /**
     * Turns the JPEG as the preview shows it, applies the thermal effect and writes it to
     * Pictures/app_name/yyyyMMdd_HHmmss.jpg, the folder PhotoHistory reads.
     */
    private void savePicture(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // decodeByteArray returns null for data it cannot decode, and then nothing is saved.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // Example: with displayOrientation 90, a 4000x3000 JPEG becomes a 3000x4000 bitmap; the
        // front camera's image is then mirrored horizontally to match its mirrored preview.
        matrix.postRotate(displayOrientation);
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // A separate offscreen GPUImage renders the full-size bitmap with its own filter instance,
        // leaving the preview's filter untouched.
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setFilter(new IntensityColorFilter());
        Bitmap thermal = gpuImage.getBitmapWithFilterApplied(bitmap);

        // Locale.US keeps the digits ASCII. Two captures in the same second get the same name, and
        // the later write replaces the earlier file.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getString(R.string.app_name)), fileName + ".jpg");
        try {
            // mkdirs creates the app's folder on the first save. Any failure here is only printed,
            // and the file is then not added to PhotoHistory.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            thermal.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The file is recorded before showLatestPhoto so that the thumbnail picks up this
            // photo.
            PhotoHistory.getInstance().addFile(file);
            showLatestPhoto();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
