/*
 * Subclasses GPUImage's bulge distortion filter unchanged; scale, radius and centre use inherited
 * setters.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

public class ScaleFilter extends GPUImageBulgeDistortionFilter {
}
