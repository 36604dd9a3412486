/*
 * Forwards screen-size queries to DisplayCompat.getScreenSize, which writes the pixel size into
 * the given Point.
 */
package com.bytedance.common.device;

import android.content.Context;
import android.graphics.Point;

import com.bytedance.common.compat.DisplayCompat;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static void getScreenSize(Context context, Point outSize) {
        DisplayCompat.getScreenSize(context, outSize);
    }
}
