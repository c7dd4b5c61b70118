/*
 * Checks that FilterBinder calls each filter class's own setter and maps a 0 to 100 progress onto
 * that setter's range. Each filter is an anonymous subclass whose overridden setter records the
 * value it receives in the shared set list instead of changing the filter, so the test reads back
 * exactly what the binder sent. The second test checks a range's top end and whole-number tone
 * values. It also checks that a filter with no binding gets no call.
 */
package app.camera.effects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import filters.*;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterBinderTest {
    /**
     * Shared by every recording setter; each check clears it or reads it in call order.
     */
    private final List<Float> set = new ArrayList<>();

    @Test
    public void eachFilterReachesItsOwnBinderWithTheMiddleValueMapped() {
        // Each row pairs a recording filter with the value expected at progress 50, the middle of
        // that filter's range. ColorMapFilter and RotationFilter record only one array element,
        // and ColorFilter records only its green argument.
        Object[][] cases = {
                {new BrightnessFilter() { @Override public void setBrightness(float v) { set.add((float) v); } }, 0f},
                {new SharpenFilter() { @Override public void setSharpness(float v) { set.add((float) v); } }, 1f},
                {new PixelateFilter(1f) { @Override public void setPixelSize(float v) { set.add((float) v); } }, 2f},
                {new RadiusFilter() { @Override public void setRadius(float v) { set.add((float) v); } }, 1.5f},
                {new TintFilter() { @Override public void setTint(float v) { set.add((float) v); } }, 0f},
                {new ExposureFilter() { @Override public void setExposure(float v) { set.add((float) v); } }, 2.5f},
                {new EdgeFilter() { @Override public void setEdgeStrength(float v) { set.add((float) v); } }, 2f},
                {new SmoothFilter() { @Override public void setSmoothness(float v) { set.add((float) v); } }, 2.5f},
                {new HueRotateFilter(0f) { @Override public void setAngle(float v) { set.add((float) v); } }, 180f},
                {new ToneFilter() { @Override public void setToneLevels(int v) { set.add((float) v); } }, 25f},
                {new ScaleFilter() { @Override public void setScale(float v) { set.add((float) v); } }, 50.5f},
                {new ContrastFilter() { @Override public void setContrast(float v) { set.add((float) v); } }, 1f},
                {new KernelFilter() { @Override public void setKernelWeight(float v) { set.add((float) v); } }, 2.5f},
                {new DualAxisFilter() { @Override public void setVertical(float v) { set.add((float) v); } }, 0.5f},
                {new MonochromeFilter() { @Override public void setIntensity(float v) { set.add((float) v); } }, 0.5f},
                {new VignetteFilter() { @Override public void setOpacity(float v) { set.add((float) v); } }, 0.5f},
                {new GammaFilter() { @Override public void setGamma(float v) { set.add((float) v); } }, 0.5f},
                {new WhiteBalanceFilter() { @Override public void setTemperature(float v) { set.add((float) v); } }, 5000f},
                {new SaturationFilter() { @Override public void setSaturation(float v) { set.add((float) v); } }, 0.5f},
                {new StrengthFilter() { @Override public void setStrength(float v) { set.add((float) v); } }, 0.5f},
                {new LevelsFilter() { @Override public void setLevels(float v) { set.add((float) v); } }, 0.5f},
                {new BlurFilter() { @Override public void setBlurStep(float v) { set.add((float) v); } }, 0.003f},
                {new LevelFilter() { @Override public void setShift(float v) { set.add((float) v); } }, 0f},
                {new ThresholdFilter() { @Override public void setThreshold(float v) { set.add((float) v); } }, 0.5f},
                {new OffsetFilter() { @Override public void setOffsetY(float v) { set.add((float) v); } }, 0f},
                {new HueFilter() { @Override public void setHue(float v) { set.add((float) v); } }, 0.5f},
                {new SharpnessFilter() { @Override public void setSharpness(float v) { set.add((float) v); } }, 1f},
                {new ColorMapFilter() { @Override public void setColors(float[] v) { set.add((float) v[2]); } }, 0.16f},
                {new ColorFilter() { @Override public void setColor(float r, float v, float b) { set.add((float) v); } }, 0.5f},
                {new ColorLevelFilter() { @Override public void setScaleFactor(float v) { set.add((float) v); } }, 7.5f},
                {new RotationFilter() { @Override public void setRotationMatrix(float[] v) { set.add((float) v[0]); } }, -1f},
        };
        for (Object[] filterAndValue : cases) {
            FilterBinder binder = new FilterBinder((GPUImageFilter) filterAndValue[0]);
            // Cleared after the binder is built, so values recorded by constructors or while
            // binding are not counted; only the calls made by apply remain.
            set.clear();
            binder.apply(50);
            // Only the last recorded value is compared, within 0.0001. A failure names the class
            // under test, which is the anonymous class's superclass.
            assertEquals(filterAndValue[0].getClass().getSuperclass().getSimpleName(), (Float) filterAndValue[1], set.get(set.size() - 1), 0.0001f);
        }
    }

    @Test
    public void endsMapToTheRangeEndsAndAnUnknownFilterIsLeftAlone() {
        // HueRotateFilter is checked at its top end, where progress 100 must give 360.
        HueRotateFilter hue = new HueRotateFilter(0f) { @Override public void setAngle(float v) { set.add(v); } };
        ToneFilter tone = new ToneFilter() { @Override public void setToneLevels(int v) { set.add((float) v); } };
        new FilterBinder(hue).apply(100);
        // ToneFilter takes whole numbers: progress 0 must give 1, and progress 33 must give 17.
        new FilterBinder(tone).apply(0);
        new FilterBinder(tone).apply(33);
        // A plain GPUImageFilter has no binding, so apply must neither throw nor record anything,
        // which leaves exactly three values.
        new FilterBinder(new GPUImageFilter()).apply(50);
        // List.of compares by content and order with the ArrayList.
        assertEquals(List.of(360f, 1f, 17f), set);
    }
}
