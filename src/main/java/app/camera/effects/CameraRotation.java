/*
 * Works out how far a camera preview must be rotated to match the screen, using the display
 * rotation and the sensor's facing and mount angle. All camera queries and camera opening go
 * through the CameraAccess interface. That interface is bound here to SystemCameraAccess, which
 * wraps the platform Camera API.
 */
package app.camera.effects;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraRotation {

    private final CameraAccess cameraAccess = new SystemCameraAccess();

    public int getDisplayOrientation(Activity context, int cameraId) {

        int displayOrientation = 0;
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: displayOrientation = 0; break;
            case Surface.ROTATION_90: displayOrientation = 90; break;
            case Surface.ROTATION_180: displayOrientation = 180; break;
            case Surface.ROTATION_270: displayOrientation = 270; break;
        }

        // If reading the info fails, both fields keep their default 0. That value equals
        // CAMERA_FACING_BACK, so the camera is treated as a back camera mounted at 0 degrees.
        FacingInfo facingInfo = new FacingInfo();
        readCameraInfo(cameraId, facingInfo);

        // Front cameras add the display rotation, back cameras subtract it
        if (facingInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = facingInfo.orientation + displayOrientation;
        } else {
            // Adding 360 keeps the value non-negative before the modulo: a back camera at 90 with
            // the display at 270 gives 90 - 270 + 360 = 180.
            displayOrientation = facingInfo.orientation - displayOrientation + 360;
        }
        displayOrientation = displayOrientation % 360;

        return displayOrientation;
    }

    public void readCameraInfo(int cameraId, FacingInfo facingInfo) {
        cameraAccess.fillCameraInfo(cameraId, facingInfo);
    }

    public boolean hasBackCamera() {
        return cameraAccess.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasFrontCamera() {
        return cameraAccess.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public Camera openCamera(int cameraId) {
        return cameraAccess.openCamera(cameraId);
    }

    public static class FacingInfo {
        public int facing;
        public int orientation;
    }

    public interface CameraAccess {
        void fillCameraInfo(int cameraId, FacingInfo info);

        boolean hasCamera(int facing);

        Camera openCamera(int cameraId);
    }
}
