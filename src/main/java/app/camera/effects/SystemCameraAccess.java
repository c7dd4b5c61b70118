/*
 * Implements CameraAccess directly on the legacy Camera API, scanning camera ids in order for
 * lookups. Failures while querying camera info are printed and absorbed, while openCamera lets its
 * exceptions through.
 */
package app.camera.effects;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SystemCameraAccess implements CameraRotation.CameraAccess {

    /**
     * Returns the lowest id whose facing matches, or -1 when none does or the query throws.
     */
    public int findCameraId(int facing) {
        try {
            int cameraId = -1;
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < numberOfCameras; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    cameraId = id;
                    break;
                }
            }
            return cameraId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void fillCameraInfo(int cameraId, CameraRotation.FacingInfo facingInfo) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            facingInfo.facing = info.facing;
            facingInfo.orientation = info.orientation;
        } catch (Exception e) {
            // On failure, facingInfo keeps whatever values it already held.
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasCamera(int facing) {
        return findCameraId(facing) != -1;
    }

    @Override
    public Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }
}
