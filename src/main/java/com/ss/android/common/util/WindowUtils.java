package com.ss.android.common.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {

    /** Every activity starts with the immersive status bar where the platform has it. */
    public static void setup(Activity activity) {
        if (activity != null && ActivityUtils.isImmersiveEnabled()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
