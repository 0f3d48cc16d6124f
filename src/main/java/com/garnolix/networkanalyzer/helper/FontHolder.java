/*
 * Caches one typeface from the app's assets in a static field; loadTypeface must run before
 * typeface is read, which is null until then.
 */
package com.garnolix.networkanalyzer.helper;

import android.content.Context;
import android.graphics.Typeface;

public class FontHolder {
    public static Typeface typeface = null;
    public static void loadTypeface(Context context)
    {
        FontHolder.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/proxima_regular.otf");
    }
}
