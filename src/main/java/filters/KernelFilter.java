/*
 * Emboss filter; setKernelWeight only passes its value on as the emboss intensity.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

public class KernelFilter extends GPUImageEmbossFilter {

    public void setKernelWeight(float kernelWeight) {
        setIntensity(kernelWeight);
    }
}
