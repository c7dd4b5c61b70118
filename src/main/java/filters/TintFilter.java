/*
 * Subclasses GPUImage's white balance filter unchanged; tint and temperature come through
 * inherited setters.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class TintFilter extends GPUImageWhiteBalanceFilter {
}
