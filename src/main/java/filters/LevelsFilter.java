package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;

public class LevelsFilter extends GPUImageLevelsFilter {

    /**
     * Raises the black input level from 0 up to half way.
     */
    public void setLevels(float levels) {
        setMin(levels / 2.0f, 1.0f, 1.0f);
    }
}
