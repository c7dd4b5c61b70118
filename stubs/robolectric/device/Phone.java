package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.Camera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * What a phone has that Robolectric does not set up by itself: GL ES 2, the cameras (each facing
 * as given, sensors at 90 degrees), the CAMERA permission granted or refused, and a scene in front
 * of the camera, dark to bright from left to right.
 */
public final class Phone {

    public static void setUp(boolean cameraGranted, int... cameraFacings) {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo glEs = new ConfigurationInfo();
        glEs.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(glEs);
        for (int id = 0; id < cameraFacings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = cameraFacings[id];
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        if (cameraGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        CameraDeviceShadow.frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 64, 0, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
        new Canvas(CameraDeviceShadow.frame).drawPaint(paint);
    }
}
