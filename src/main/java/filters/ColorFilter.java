/*
 * Scales the red, green and blue channels, setting all three multipliers in one setColor call.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

public class ColorFilter extends GPUImageRGBFilter {

    public void setColor(float red, float green, float blue) {
        setRed(red);
        setGreen(green);
        setBlue(blue);
    }
}
