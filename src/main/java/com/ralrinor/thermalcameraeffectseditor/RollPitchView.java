/*
 * Draws a scale of lines every 15 degrees, centred on `degrees` and spanning `rangeDegrees` across
 * the view's width, or its height when vertical. Colours and both angles come from XML attributes
 * in the constructor, and each setter stores its value and then redraws. Only `degrees` is kept
 * through instance-state save and restore.
 */
package com.ralrinor.thermalcameraeffectseditor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class RollPitchView extends View {
    /**
     * The constructor reads the TypedArray by position in this array: 0 for background colour, 1
     * for degrees, 2 for line colour and 3 for range.
     */
    public static final int[] styleableAttrs = new int[]{R.attr.backgroundColor, R.attr.degrees, R.attr.lineColor, R.attr.rangeDegrees};
    public Paint linePaint;
    public boolean isVertical = false;

    public float degrees;
    public float rangeDegrees;

    public RollPitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme currentTheme = context.getTheme();
        TypedArray att = currentTheme.obtainStyledAttributes(attrs, styleableAttrs, 0, 0);
        int backgroundColor = att.getColor(0, Color.BLACK);
        int lineColor = att.getColor(2, Color.WHITE);
        degrees = att.getFloat(1, 0);
        rangeDegrees = att.getFloat(3, 180);
        att.recycle();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke is two units of xdpi/160; for example, xdpi 320 gives a 4 px line.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().xdpi / 160f * 2f);
        linePaint.setColor(lineColor);
        setBackgroundColor(backgroundColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int lowerDegrees;
        if (this.isVertical) {
            float pxPerDegree = height / rangeDegrees;
            // Tick positions depend only on this rounded lower bound, so the lines move in
            // whole-degree steps. For example, degrees 90.4 and 90 both give a lower bound of 0.
            lowerDegrees = Math.round(degrees - (rangeDegrees / 2));
            int endDeg = Math.round(degrees + (rangeDegrees / 2));
            // Candidates are visited every 5 degrees from -180 to 535, but only those in [lower,
            // end] that are multiples of 15 are drawn. For example, with degrees 90, range 180 and
            // height 300, lines fall at 0, 15, …, 180, which is y = 0, 25, …, 300.
            for (int i = -180; i < 540; i += 5) {
                if (i < lowerDegrees || i > endDeg) {
                    continue;
                }
                float y = (i - lowerDegrees) * pxPerDegree;
                if (i % 15 == 0) {
                    canvas.drawLine(0, y, width, y, linePaint);
                }
            }
        } else {
            float pxPerDegree = width / rangeDegrees;
            lowerDegrees = Math.round(degrees - (rangeDegrees / 2));
            int endDeg = Math.round(degrees + (rangeDegrees / 2));
            for (int i = -180; i < 540; i += 5) {
                if (i < lowerDegrees || i > endDeg) {
                    continue;
                }
                float x = (i - lowerDegrees) * pxPerDegree;
                if (i % 15 == 0) {
                    canvas.drawLine(x, 0, x, height, linePaint);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The minimum is 50 dp wide and 30 dp tall, plus padding when not EXACTLY; for example, at
        // density 2 it is 100 px plus padding, capped by the AT_MOST limit.
        int minWidth = (int) Math.floor(50 * getResources().getDisplayMetrics().density);
        int desiredWidth = minWidth;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                desiredWidth = maxWidth;
                break;
            case MeasureSpec.AT_MOST:
                desiredWidth = Math.min(minWidth + getPaddingRight() + getPaddingLeft(), maxWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                desiredWidth = minWidth + getPaddingRight() + getPaddingLeft();
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int minHeight = (int) Math.floor(30 * getResources().getDisplayMetrics().density);
        int desiredHeight = minHeight;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                desiredHeight = maxHeight;
                break;
            case MeasureSpec.AT_MOST:
                desiredHeight = Math.min(minHeight + getPaddingBottom() + getPaddingTop(), maxHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                desiredHeight = minHeight + getPaddingBottom() + getPaddingTop();
                break;
        }
        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle made by onSaveInstanceState is unwrapped; any other Parcelable goes to
        // super unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.degrees = bundle.getFloat("degrees", 0);
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Range and colours are not saved; they come back from XML attributes when the view is
        // recreated.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putFloat("degrees", this.degrees);
        return bundle;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        invalidate();
        requestLayout();
    }

    public void setDegrees(float degrees) {
        // Clamped to 0..360; for example, -10 becomes 0 and 400 becomes 360.
        if (degrees < 0) {
            degrees = 0;
        } else if (degrees > 360) {
            degrees = 360;
        }
        this.degrees = degrees;
        invalidate();
        requestLayout();
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
        invalidate();
        requestLayout();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Not clamped, unlike setDegrees.
     */
    public void setRangeDegrees(float rangeDegrees) {
        this.rangeDegrees = rangeDegrees;
        invalidate();
        requestLayout();
    }
}
