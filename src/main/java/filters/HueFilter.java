/*
 * Subclasses GPUImage's hue filter unchanged; the hue angle comes through inherited setHue.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class HueFilter extends GPUImageHueFilter {
}
