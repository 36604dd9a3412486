/*
 * Fills a caller-supplied Point with a screen size in pixels. getScreenSize prefers the default
 * display from WindowManager and otherwise uses the resources' display metrics. Null arguments
 * leave outSize untouched.
 */
package com.bytedance.common.compat;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayCompat {
    private DisplayCompat() {
    }

    /** The display's usable size, in pixels. */
    public static void getSize(Display display, Point outSize) {
        // A null display or point is a no-op, so outSize keeps whatever the caller put in it.
        if (display != null && outSize != null) {
            display.getSize(outSize);
        }
    }

    /** Size of the default display, falling back to the resources' metrics. */
    public static void getScreenSize(Context context, Point outSize) {
        if (context == null || outSize == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            getSize(wm.getDefaultDisplay(), outSize);
        } else {
            outSize.set(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
    }
}
