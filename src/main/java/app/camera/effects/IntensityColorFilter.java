/*
 * A GPUImage filter that recolours each pixel by its brightness, blending from blue through yellow
 * to red. The constructor passes fixed vertex and fragment shader source to GPUImageFilter and
 * stores the intensity and colour it is given. onInit then looks up uniform locations in the built
 * program.
 */
package app.camera.effects;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class IntensityColorFilter extends GPUImageFilter {

    private float intensity;
    private float[] filterColor;

    private int intensityLocation;
    private int filterColorLocation;

    public IntensityColorFilter() {
        // Defaults: full intensity and a four-component colour.
        this(1.0f, new float[] {0.6f, 0.45f, 0.3f, 1.0f});
    }

    public IntensityColorFilter(float intensity, float[] filterColor) {
        // The fragment shader averages r, g and b into lum, then picks a segment. Below 0.5 it
        // mixes blue to yellow by lum / 0.5; otherwise it mixes yellow to red by (lum - 0.5) /
        // 0.5. For example, lum 0.25 gives (0.5, 0.5, 0.5) and lum 0.75 gives (1, 0.5, 0); alpha
        // is always 1.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    lowp vec3 tc = vec3(1.0, 0.0, 0.0);\n" +
                        "\n" +
                        "    lowp vec3 pixcol = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                        "    lowp vec3 colors[3];\n" +
                        "    colors[0] = vec3(0.0, 0.0, 1.0);\n" +
                        "    colors[1] = vec3(1.0, 1.0, 0.0);\n" +
                        "    colors[2] = vec3(1.0, 0.0, 0.0);\n" +
                        "    mediump float lum = (pixcol.r + pixcol.g + pixcol.b) / 3.0;\n" +
                        "    int ix = (lum < 0.5)? 0:1;\n" +
                        "    tc = mix(colors[ix], colors[ix + 1], (lum - float(ix) * 0.5) / 0.5);\n" +
                        "\n" +
                        "    gl_FragColor = vec4(tc, 1.0);\n" +
                        "}");

        this.intensity = intensity;
        this.filterColor = filterColor;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations can only be queried after super.onInit() has built the program, hence the
        // order.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        filterColorLocation = GLES20.glGetUniformLocation(getProgram(), "filterColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}
