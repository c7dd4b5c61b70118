/*
 * Shifts the image by a translation built from both stored offsets, so changing one axis keeps the
 * other. Each change rebuilds the matrix from identity and replaces the whole transform.
 */
package filters;

import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

public class OffsetFilter extends GPUImageTransformFilter {
    private float offsetX;
    private float offsetY;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        translate();
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        translate();
    }

    private void translate() {
        float[] transform = new float[16];
        Matrix.setIdentityM(transform, 0);
        Matrix.translateM(transform, 0, offsetX, offsetY, 0);
        setTransform3D(transform);
    }
}
