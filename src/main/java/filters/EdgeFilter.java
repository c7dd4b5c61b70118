/*
 * Sobel edge filter whose setEdgeStrength passes its value straight to the line size, the sampling
 * step.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;

public class EdgeFilter extends GPUImageSobelEdgeDetectionFilter {

    public void setEdgeStrength(float edgeStrength) {
        setLineSize(edgeStrength);
    }
}
