/*
 * Transform filter that applies a caller-built 4x4 matrix of 16 values exactly as given.
 */
package filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

public class RotationFilter extends GPUImageTransformFilter {

    public void setRotationMatrix(float[] rotationMatrix) {
        setTransform3D(rotationMatrix);
    }
}
