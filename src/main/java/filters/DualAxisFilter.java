package filters;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/**
 * Zoom blur whose centre moves on both axes, each from 0 to 1 across the image.
 */
public class DualAxisFilter extends GPUImageZoomBlurFilter {
    private float horizontal = 0.5f;
    private float vertical = 0.5f;

    public void setHorizontal(float horizontal) {
        this.horizontal = horizontal;
        setBlurCenter(new PointF(horizontal, vertical));
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
        setBlurCenter(new PointF(horizontal, vertical));
    }
}
