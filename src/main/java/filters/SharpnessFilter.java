/*
 * Another unchanged subclass of GPUImage's sharpen filter, set through inherited setSharpness.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class SharpnessFilter extends GPUImageSharpenFilter {
}
