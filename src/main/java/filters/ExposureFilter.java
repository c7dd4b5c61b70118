/*
 * Subclasses GPUImage's exposure filter unchanged; exposure is set through the inherited setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

public class ExposureFilter extends GPUImageExposureFilter {
}
