/*
 * Hue filter that takes its starting angle at construction; setAngle forwards each later angle to
 * setHue.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class HueRotateFilter extends GPUImageHueFilter {

    public HueRotateFilter(float angle) {
        super(angle);
    }

    public void setAngle(float angle) {
        setHue(angle);
    }
}
