/*
 * Subclasses GPUImage's white balance filter unchanged; temperature and tint use inherited
 * setters.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class WhiteBalanceFilter extends GPUImageWhiteBalanceFilter {
}
