package device;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device under Robolectric, whose own ShadowCamera hands takePicture's
 * JPEG callback an empty array: this one hands it a real JPEG of what the run puts in front of the
 * camera.
 */
@Implements(Camera.class)
public class CameraDeviceShadow extends ShadowCamera {
    /**
     * What the camera sees; the run sets it.
     */
    public static Bitmap frame;

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, picture);
        jpeg.onPictureTaken(picture.toByteArray(), camera);
    }
}
