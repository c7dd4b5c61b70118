/*
 * Subclasses GPUImage's saturation filter unchanged; saturation is set through the inherited
 * setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class SaturationFilter extends GPUImageSaturationFilter {
}
