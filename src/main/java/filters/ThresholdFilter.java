/*
 * Subclasses GPUImage's luminance threshold filter unchanged; the threshold is set through the
 * inherited setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;

public class ThresholdFilter extends GPUImageLuminanceThresholdFilter {
}
