/*
 * Toon filter whose setScaleFactor only forwards its value as the colour quantization levels.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class ColorLevelFilter extends GPUImageToonFilter {

    public void setScaleFactor(float scaleFactor) {
        setQuantizationLevels(scaleFactor);
    }
}
