/*
 * Subclasses GPUImage's gamma filter unchanged; gamma is set through the inherited setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

public class GammaFilter extends GPUImageGammaFilter {
}
