/*
 * Subclasses GPUImage's contrast filter unchanged; contrast is set through the inherited setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class ContrastFilter extends GPUImageContrastFilter {
}
