/*
 * Subclasses GPUImage's sharpen filter unchanged; sharpness is set through the inherited setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class SharpenFilter extends GPUImageSharpenFilter {
}
