/*
 * Creates the bundled font from the app's assets on the first call and returns the same cached
 * Typeface afterwards; FantasySdk.getApplication() must be non-null at that first call.
 */
package com.alvabex.feature.fantasy.util;

import android.content.Context;
import android.graphics.Typeface;

import com.alvabex.feature.fantasy.sdk.FantasySdk;

public class FontLoader {
    private static Typeface cachedTypeface;

    public FontLoader() {
    }

    public static Typeface getDinTypeface() {
        if (cachedTypeface == null) {
            Context context = FantasySdk.getApplication();
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), "fantasy/fonts/DIN_Alternate.ttf");
        }

        return cachedTypeface;
    }
}
