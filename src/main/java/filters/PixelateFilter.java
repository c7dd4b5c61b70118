/*
 * Pixelation filter whose pixel size is set at construction and can be changed later through
 * setPixelSize.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

public class PixelateFilter extends GPUImagePixelationFilter {

    public PixelateFilter(float pixelSize) {
        setPixel(pixelSize);
    }

    public void setPixelSize(float pixelSize) {
        setPixel(pixelSize);
    }
}
