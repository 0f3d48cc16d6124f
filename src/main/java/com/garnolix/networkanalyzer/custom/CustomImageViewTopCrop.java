package com.garnolix.networkanalyzer.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Scales the image to fill the view, anchored at the top
 */
public class CustomImageViewTopCrop extends AppCompatImageView {

    public CustomImageViewTopCrop(Context context) {

        super(context);

        configure();

    }

    public CustomImageViewTopCrop(Context context, AttributeSet attrs) {

        super(context, attrs);
        configure();

    }

    public CustomImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        configure();

    }

    private void configure() {

        setScaleType(ScaleType.MATRIX);

    }

    /**
     * Scales to cover the view and keeps the top-left anchored, so overflow is cut at the bottom
     * or right.
     */
    private void applyTopCrop() {

        final Drawable d = getDrawable();
        if (d == null) return;

        final Matrix m = getImageMatrix();
        final int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        final int dw = d.getIntrinsicWidth();
        final int dh = d.getIntrinsicHeight();

        float scale;

        // Compares aspect ratios by cross-multiplying to avoid division. For example, a 200x100
        // image in a 100x100 view: 200*100 > 100*100, so scale = 100/100 = 1 and the width
        // overflows.
        if (dw * vh > vw * dh) {

            scale = (float) vh / (float) dh;

        } else {

            scale = (float) vw / (float) dw;

        }

        // No translation is set, so the image stays anchored at the top-left.
        m.setScale(scale, scale);
        setImageMatrix(m);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        applyTopCrop();

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b)
    {
        // Runs before the frame is applied, so sizes may still be old; onLayout corrects it
        // afterwards.
        applyTopCrop();
        return super.setFrame(l, t, r, b);
    }

}
