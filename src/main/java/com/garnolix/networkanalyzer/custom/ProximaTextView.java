package com.garnolix.networkanalyzer.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnolix.networkanalyzer.helper.FontHolder;

/**
 * Text view using the shared app typeface
 */
public class ProximaTextView extends AppCompatTextView {

    /**
     * Initializes the typeface.
     *
     * @param context Context
     */
    public ProximaTextView(final Context context) {

        super(context);
        applyTypeface();

    }

    /**
     * Initializes the typeface.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public ProximaTextView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        applyTypeface();

    }

    /**
     * Initializes the typeface.
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public ProximaTextView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        applyTypeface();

    }

    /**
     * Apply the shared typeface to the textView.
     */
    private void applyTypeface() {

        // The typeface is read from a static holder, so it must be loaded before any of these
        // views are created.
        setTypeface(FontHolder.typeface);

    }

}
