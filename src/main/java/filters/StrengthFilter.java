/*
 * Sepia filter whose setStrength forwards its value as the intensity of the sepia mix.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public class StrengthFilter extends GPUImageSepiaToneFilter {

    public void setStrength(float strength) {
        setIntensity(strength);
    }
}
