/*
 * Posterize filter whose setToneLevels passes a whole number of colour levels per channel.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

public class ToneFilter extends GPUImagePosterizeFilter {

    public void setToneLevels(int toneLevels) {
        setColorLevels(toneLevels);
    }
}
