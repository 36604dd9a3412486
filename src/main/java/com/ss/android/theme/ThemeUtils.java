package com.ss.android.theme;

import com.ss.android.dialog.DialogFactory;

public class ThemeUtils {

    /**
     * The day theme paints title bars with a plain color; the night theme uses the title drawable.
     */
    public static boolean useColorTitleBar() {
        return !DialogFactory.isNightMode();
    }
}
