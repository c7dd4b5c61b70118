package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class VignetteFilter extends GPUImageVignetteFilter {

    /**
     * 0 starts the darkening at the vignette's end, past the corners, so nothing darkens; 1 starts
     * it at the centre.
     */
    public void setOpacity(float opacity) {
        setVignetteStart(0.75f * (1.0f - opacity));
    }
}
