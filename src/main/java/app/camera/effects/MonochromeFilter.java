/*
 * Subclasses GPUImage's monochrome filter unchanged, so its inherited tint colour and intensity
 * setters apply.
 */
package app.camera.effects;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

public class MonochromeFilter extends GPUImageMonochromeFilter {
}
