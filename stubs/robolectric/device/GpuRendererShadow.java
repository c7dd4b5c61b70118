package device;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for GPUImage's GL renderer under Robolectric, where no GPU renders and the real call
 * waits forever for the GL thread: the "filtered" bitmap is the image handed in, unrendered.
 */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class GpuRendererShadow {

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap;
    }
}
