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
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What a phone has that Robolectric does not set up by itself: GL ES 2, the cameras (each facing
 * as given, sensors at 90 degrees), the CAMERA permission granted or refused, a scene in front of the
 * camera, dark to bright from left to right, and external storage holding the Pictures folder.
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
        // A phone keeps its Pictures folder inside external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // FileProvider keeps the storage roots it found first, and each run has a storage folder of
        // its own.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CameraDeviceShadow.frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 64, 0, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
        new Canvas(CameraDeviceShadow.frame).drawPaint(paint);
    }
}
