/*
 * Turns a single 0-100 slider value into parameter settings for a GPUImage filter. The constructor
 * picks a binder class by testing the filter against each known filter type in turn, then binds
 * the filter into it. apply forwards every later value to that binder, which rescales it into the
 * filter's own range and calls its setters. Filters of any other type get no binder, so apply then
 * does nothing.
 */
package app.camera.effects;

import android.opengl.Matrix;

import filters.BlurFilter;
import filters.BrightnessFilter;
import filters.ColorFilter;
import filters.ColorLevelFilter;
import filters.ContrastFilter;
import filters.DualAxisFilter;
import filters.EdgeFilter;
import filters.ExposureFilter;
import filters.GammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import filters.HueFilter;
import filters.HueRotateFilter;
import filters.KernelFilter;
import filters.LevelFilter;
import filters.LevelsFilter;
import filters.OffsetFilter;
import filters.PixelateFilter;
import filters.RadiusFilter;
import filters.RotationFilter;
import filters.SaturationFilter;
import filters.ScaleFilter;
import filters.SharpenFilter;
import filters.SharpnessFilter;
import filters.SmoothFilter;
import filters.StrengthFilter;
import filters.TintFilter;
import filters.ThresholdFilter;
import filters.ToneFilter;
import filters.VignetteFilter;
import filters.WhiteBalanceFilter;
import filters.ColorMapFilter;

public class FilterBinder {
    private final BaseBinder<? extends GPUImageFilter> binder;

    public FilterBinder(GPUImageFilter filter) {

        BaseBinder<? extends GPUImageFilter> binder;

        // The first matching instanceof wins. If one of these filter classes extends another, the
        // test for the subclass must come before its parent's, or the parent's binder will be
        // chosen.
        if (filter instanceof BrightnessFilter) {
            binder = new BrightnessBinder();
        } else if (filter instanceof SharpenFilter) {
            binder = new SharpenBinder();

        } else if (filter instanceof PixelateFilter) {
            binder = new PixelateBinder();
        } else if (filter instanceof RadiusFilter) {
            binder = new RadiusBinder();
        } else if (filter instanceof TintFilter) {
            binder = new TintBinder();
        } else if (filter instanceof ExposureFilter) {
            binder = new ExposureBinder();
        } else if (filter instanceof EdgeFilter) {
            binder = new EdgeBinder();
        } else if (filter instanceof SmoothFilter) {
            binder = new SmoothBinder();
        } else if (filter instanceof HueRotateFilter) {
            binder = new HueRotateBinder();
        } else if (filter instanceof ToneFilter) {
            binder = new ToneBinder();
        } else if (filter instanceof ScaleFilter) {
            binder = new ScaleBinder();
        } else if (filter instanceof ContrastFilter) {
            binder = new ContrastBinder();
        } else if (filter instanceof KernelFilter) {
            binder = new KernelBinder();
        } else if (filter instanceof DualAxisFilter) {
            binder = new DualAxisBinder();
        } else if (filter instanceof MonochromeFilter) {
            binder = new MonochromeBinder();
        } else if (filter instanceof VignetteFilter) {
            binder = new VignetteBinder();
        } else if (filter instanceof GammaFilter) {
            binder = new GammaBinder();
        } else if (filter instanceof WhiteBalanceFilter) {
            binder = new WhiteBalanceBinder();
        } else if (filter instanceof SaturationFilter) {
            binder = new SaturationBinder();
        } else if (filter instanceof StrengthFilter) {
            binder = new StrengthBinder();
        } else if (filter instanceof LevelsFilter) {
            binder = new LevelsBinder();
        } else if (filter instanceof BlurFilter) {
            binder = new BlurBinder();
        }else if (filter instanceof LevelFilter) {
            binder = new LevelBinder();
        }else if (filter instanceof ThresholdFilter) {
            binder = new ThresholdBinder();
        }else if (filter instanceof OffsetFilter) {
            binder = new OffsetBinder();
        }else if (filter instanceof HueFilter) {
            binder = new HueBinder();
        }else if (filter instanceof SharpnessFilter) {
            binder = new SharpnessBinder();
        }else if (filter instanceof ColorMapFilter) {
            binder = new ColorMapBinder();
        }else if (filter instanceof ColorFilter) {
            binder = new ColorBinder();
        }else if (filter instanceof ColorLevelFilter) {
            binder = new ColorLevelBinder();
        }else if (filter instanceof RotationFilter) {
            binder = new RotationBinder();
        }
        else {
            // Unrecognised filters leave binder null; apply checks for this instead of throwing.
            this.binder = null;
            return;
        }

        // bind returns the binder itself, so the field holds a binder already attached to this
        // filter.
        this.binder = binder.bind(filter);
    }

    /**
     * Expects the 0-100 range that the binders' scaling assumes; other values are passed through
     * unclamped.
     */
    public void apply(int value) {
        if (binder != null) {
            binder.apply(value);
        }

    }



    /**
     * Holds one filter and converts slider values for it; subclasses only implement apply. The
     * constructor pairs each binder with its matching filter type, so the casts the compiler
     * inserts when subclasses call getFilter() succeed.
     */
    private abstract class BaseBinder<T extends GPUImageFilter> {
        private T filter;

        public abstract void apply(int value);

        public BaseBinder<T> bind(GPUImageFilter filter) {
            // Unchecked cast: with erasure nothing is checked here, so a mismatched filter would
            // only fail later inside a subclass's apply.
            this.filter = (T) filter;
            return this;
        }

        /**
         * Returns the filter given to bind, or null if bind was never called.
         */
        public T getFilter() {
            return this.filter;
        }

        // Maps a 0-100 progress value linearly onto [start, end]
        protected float scale(int newValue, float start, float end) {
            // No clamping: values outside 0-100 extrapolate past the ends. With start -4 and end
            // 4, value 50 gives 8 * 50 / 100 - 4 = 0, and value 100 gives 4.
            return (end - start) * newValue / 100.0f + start;
        }

        protected int scaleInt(int newValue, int start, int end) {
            // Integer arithmetic truncates: for ToneBinder (1 to 50), a value of 33 gives 49 * 33
            // / 100 = 16, plus 1 = 17.
            return (end - start) * newValue / 100 + start;
        }
    }






    private class ScaleBinder extends BaseBinder<ScaleFilter> {
        @Override
        public void apply(int value) {
            // The range starts at 1.0 rather than 0, so value 0 gives a scale of 1 and value 100
            // gives 100.
            getFilter().setScale(scale(value, 1.0f, 100.0f));
        }
    }

    private class ToneBinder extends BaseBinder<ToneFilter> {
        @Override
        public void apply(int value) {
            getFilter().setToneLevels(scaleInt(value, 1, 50));
        }
    }

    private class KernelBinder extends BaseBinder<KernelFilter> {
        @Override
        public void apply(int value) {
                // Value 20 gives weight 1.0; value 100 gives 5.0.
                getFilter().setKernelWeight(scale(value, 0, 5.0f));
        }
    }
    private class RadiusBinder extends BaseBinder<RadiusFilter> {
        @Override
        public void apply(int value) {
            getFilter().setRadius(scale(value, 0.0f, 3.0f));
        }
    }

    private class GammaBinder extends BaseBinder<GammaFilter> {
        @Override
        public void apply(int value) {
            getFilter().setGamma(scale(value, 0.0f, 1.0f));
        }
    }
    private class StrengthBinder extends BaseBinder<StrengthFilter> {
        @Override
        public void apply(int value) {
            getFilter().setStrength(scale(value, 0.0f, 1.0f));
        }
    }


    private class WhiteBalanceBinder extends BaseBinder<WhiteBalanceFilter> {
        @Override
        public void apply(int value) {
            // Value 50 gives a temperature of 2000 + 6000 * 0.5 = 5000.
            getFilter().setTemperature(scale(value, 2000.0f, 8000.0f));
        }
    }


    private class OffsetBinder extends BaseBinder<OffsetFilter> {
        @Override
        public void apply(int value) {
            // Both axes get the same offset, so the shift is always diagonal; value 50 gives 0 on
            // each axis.
            getFilter().setOffsetX(scale(value, -0.3f, 0.3f));
            getFilter().setOffsetY(scale(value, -0.3f, 0.3f));
        }
    }

    private class HueBinder extends BaseBinder<HueFilter> {
        @Override
        public void apply(int value) {
            // Hue is set as a fraction from 0 to 1, unlike HueRotateBinder, which spans 0 to 360.
            getFilter().setHue(scale(value, 0.0f, 1.0f));
        }
    }
    private class SharpnessBinder extends BaseBinder<SharpnessFilter> {
        @Override
        public void apply(int value) {
            getFilter().setSharpness(scale(value, 0.0f, 2.0f));
        }
    }

    private class ExposureBinder extends BaseBinder<ExposureFilter> {
        @Override
        public void apply(int value) {
            // Value 20 gives exposure 1.0.
            getFilter().setExposure(scale(value, 0.0f, 5.0f));
        }
    }
    private class LevelsBinder extends BaseBinder<LevelsFilter> {
        @Override
        public void apply(int value) {
            getFilter().setLevels(scale(value, 0.0f, 1.0f));
        }
    }

    private class PixelateBinder extends BaseBinder<PixelateFilter> {
        @Override
        public void apply(int value) {
            getFilter().setPixelSize(scale(value, 0.0f, 4.0f));
        }
    }

    private class ColorBinder extends BaseBinder<ColorFilter> {
        @Override
        public void apply(int value) {
            // Only the green component follows the slider; red stays 0 and blue stays 1.
            getFilter().setColor(0.0f, scale(value, 0.0f, 1.0f), 1.0f);
        }
    }

    private class ThresholdBinder extends BaseBinder<ThresholdFilter> {
        @Override
        public void apply(int value) {
            getFilter().setThreshold(scale(value, 0.0f, 1.0f));
        }
    }

    private class EdgeBinder extends BaseBinder<EdgeFilter> {
        @Override
        public void apply(int value) {
            // Value 25 gives edge strength 1.0.
            getFilter().setEdgeStrength(scale(value, 0.0f, 4.0f));
        }
    }


    private class SaturationBinder extends BaseBinder<SaturationFilter> {

        @Override
        public void apply(int value) {
            getFilter().setSaturation(scale(value, 0.0f, 1.0f));
        }

    }

    private class SmoothBinder extends BaseBinder<SmoothFilter> {

        @Override
        public void apply(int value) {
            // Value 20 gives smoothness 1.0.
            getFilter().setSmoothness(scale(value, 0.0f, 5.0f));
        }

    }



    private class BrightnessBinder extends BaseBinder<BrightnessFilter> {
        @Override
        public void apply(int value) {
            // The range is symmetric, so the slider's midpoint 50 maps to brightness 0.
            getFilter().setBrightness(scale(value, -4.0f, 4.0f));
        }
    }

    private class SharpenBinder extends BaseBinder<SharpenFilter> {
        @Override
        public void apply(int value) {
            getFilter().setSharpness(scale(value, 0.0f, 2.0f));
        }
    }

    private class RotationBinder extends BaseBinder<RotationFilter> {
        @Override
        public void apply(int value) {

            float[] projection = new float[16];
            // The angle is computed in int arithmetic before becoming a float, so it moves in
            // whole degrees with truncation: value 25 gives 90 degrees, and value 33 gives 11880 /
            // 100 = 118. The rotation is about the z axis (0, 0, 1).
            Matrix.setRotateM(projection, 0, value * 360 / 100, 0, 0, 1);
            getFilter().setRotationMatrix(projection);
        }
    }

    private class VignetteBinder extends BaseBinder<VignetteFilter> {
        @Override
        public void apply(int value) {
            getFilter().setOpacity(scale(value, 0.0f, 1.0f));
        }
    }


    private class HueRotateBinder extends BaseBinder<HueRotateFilter> {
        @Override
        public void apply(int value) {
            // Value 50 gives an angle of 180.
            getFilter().setAngle(scale(value, 0.0f, 360.0f));
        }
    }

    private class MonochromeBinder extends BaseBinder<MonochromeFilter> {
        @Override
        public void apply(int value) {
            getFilter().setIntensity(scale(value, 0.0f, 1.0f));
        }
    }

    private class ContrastBinder extends BaseBinder<ContrastFilter> {
        @Override
        public void apply(int value) {
            // Value 50 gives contrast 1.0, the middle of the 0 to 2 range.
            getFilter().setContrast(scale(value, 0.0f, 2.0f));
        }
    }

    private class DualAxisBinder extends BaseBinder<DualAxisFilter> {
        @Override
        public void apply(int value) {
            // Vertical and horizontal always receive the same amount.
            getFilter().setVertical(scale(value, 0.0f, 1.0f));
            getFilter().setHorizontal(scale(value, 0.0f, 1.0f));
        }
    }

    private class BlurBinder extends BaseBinder<BlurFilter> {
        @Override
        public void apply(int value) {
            // Size and step grow together from one value, with the step staying a tenth of the
            // size; value 100 gives 0.06 and 0.006.
            getFilter().setBlurSize(scale(value, 0.0f, 0.06f));
            getFilter().setBlurStep(scale(value, 0.0f, 0.006f));
        }
    }

    private class TintBinder extends BaseBinder<TintFilter> {
        @Override
        public void apply(int value) {
            // Symmetric range: value 50 gives tint 0.
            getFilter().setTint(scale(value, -1.0f, 1.0f));
        }
    }

    private class ColorLevelBinder extends BaseBinder<ColorLevelFilter> {
        @Override
        public void apply(int value) {
            // Value 10 gives 15 * 10 / 100 = 1.5.
            getFilter().setScaleFactor(scale(value, 0.0f, 15.0f));
        }
    }

    private class ColorMapBinder extends BaseBinder<ColorMapFilter> {
        @Override
        public void apply(int value) {

            // The second and third components use integer division before scaling: value 50 gives
            // 0.5, 25 / 100 = 0.25 and 16 / 100 = 0.16.
            getFilter().setColors(new float[] {scale(value, 0.0f, 1.0f), scale(value / 2, 0.0f, 1.0f),scale(value / 3, 0.0f, 1.0f)});
        }
    }

    private class LevelBinder extends BaseBinder<LevelFilter> {
        @Override
        public void apply(int value) {
            // Level and shift move together. Value 50 gives level 0.5 and shift 0; value 0 gives
            // level 0 and shift -1.
            getFilter().setLevel(scale(value, 0.0f, 1.0f));
            getFilter().setShift(scale(value, -1.0f, 1.0f));
        }
    }
}
