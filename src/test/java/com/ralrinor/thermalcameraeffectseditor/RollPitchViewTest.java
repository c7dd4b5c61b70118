/*
 * Tests the ruler view's attributes, size, drawing, clamping and saved state. It is built from an
 * attribute set with degrees 90, range 180, red lines and a blue background. When only capped by
 * AT_MOST it measures 50 by 30 dp. Drawn at exactly 360 by 40 px, its lines are checked pixel by
 * pixel. setDegrees clamps values into 0 to 360, and the value survives a save-and-restore into a
 * second view built from the same attributes.
 */
package com.ralrinor.thermalcameraeffectseditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RollPitchViewTest {

    /**
     * Builds the view as layout inflation would, so the attribute parsing in the constructor is
     * what gets tested.
     */
    private RollPitchView fromXml() {
        return new RollPitchView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.degrees, "90")
                .addAttribute(R.attr.rangeDegrees, "180")
                .addAttribute(R.attr.lineColor, "#FF0000")
                .addAttribute(R.attr.backgroundColor, "#0000FF")
                .build());
    }

    @Test
    public void drawsATickEveryFifteenDegreesInTheColoursOfItsAttributes() {
        RollPitchView view = fromXml();
        // AT_MOST 1000 leaves room, so the view takes its own size: 50 by 30 dp in pixels, rounded
        // down.
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        float density = view.getResources().getDisplayMetrics().density;
        assertEquals((int) Math.floor(50 * density), view.getMeasuredWidth());
        assertEquals((int) Math.floor(30 * density), view.getMeasuredHeight());

        // An exact 360 by 40 gives the 2 px per degree used in the pixel checks.
        view.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 40);
        Bitmap drawn = Bitmap.createBitmap(360, 40, Bitmap.Config.ARGB_8888);
        // The native graphics mode makes draw write real pixels that getPixel can read.
        view.draw(new Canvas(drawn));
        // Degrees 90 with a range of 180 over 360 px: 2 px a degree, a line every 30 px.
        for (int x = 30; x < 360; x += 30) {
            // At mid-height a line pixel is pure red, and the point halfway to the next line, x
            // plus 15, shows the pure blue background.
            assertEquals(Color.RED, drawn.getPixel(x, 20));
            assertEquals(Color.BLUE, drawn.getPixel(x + 15, 20));
        }

        // setBackgroundColor replaces the attribute's blue with a green ColorDrawable.
        view.setBackgroundColor(Color.GREEN);
        assertEquals(Color.GREEN, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void degreesAreClampedAndKeptInTheSavedState() {
        RollPitchView view = fromXml();
        // Out-of-range values are clamped into 0 to 360: -10 becomes 0 and 400 becomes 360.
        view.setDegrees(-10);
        assertEquals(0, view.degrees, 0);
        view.setDegrees(400);
        assertEquals(360, view.degrees, 0);

        view.setDegrees(120);
        // The second view starts at 90 from its attributes, so reading 120 after the restore shows
        // the value came from the saved state.
        Parcelable state = view.onSaveInstanceState();
        RollPitchView restored = fromXml();
        restored.onRestoreInstanceState(state);
        assertEquals(120, restored.degrees, 0);
    }
}
