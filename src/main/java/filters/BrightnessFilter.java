/*
 * Subclasses GPUImage's brightness filter unchanged; brightness comes through the inherited
 * setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

public class BrightnessFilter extends GPUImageBrightnessFilter {
}
