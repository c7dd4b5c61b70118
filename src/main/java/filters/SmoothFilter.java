/*
 * Gaussian blur filter whose setSmoothness forwards its value unchanged as the blur size.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class SmoothFilter extends GPUImageGaussianBlurFilter {

    public void setSmoothness(float smoothness) {
        setBlurSize(smoothness);
    }
}
