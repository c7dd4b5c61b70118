package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;

public class LevelFilter extends GPUImageLevelsFilter {
    private float level = 1.0f;
    private float shift;

    /**
     * The gamma of the middle tones.
     */
    public void setLevel(float level) {
        this.level = level;
        setMin(shift, level, 1.0f + shift);
    }

    /**
     * Moves the black and white input levels together.
     */
    public void setShift(float shift) {
        this.shift = shift;
        setMin(shift, level, 1.0f + shift);
    }
}
