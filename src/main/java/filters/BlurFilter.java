package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;

public class BlurFilter extends GPUImageBoxBlurFilter {

    /**
     * The step between the blur's taps, as a part of the image width; the box blur spaces them in
     * pixels.
     */
    public void setBlurStep(float blurStep) {
        setBlurSize(blurStep * getOutputWidth());
    }
}
