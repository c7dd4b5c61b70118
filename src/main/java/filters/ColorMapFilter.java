/*
 * False-colour filter; setColors replaces only the second colour, and the first keeps its value.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;

public class ColorMapFilter extends GPUImageFalseColorFilter {

    public void setColors(float[] colors) {
        setSecondColor(colors);
    }
}
