/*
 * Subclasses GPUImage's sphere refraction filter unchanged; its radius comes through the inherited
 * setter.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;

public class RadiusFilter extends GPUImageSphereRefractionFilter {
}
