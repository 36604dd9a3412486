package com.ss.android.common.res;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The activity's resources with the font scale held at 1, so very large system fonts do not
 * break the fixed-height layouts. Used only when the system font scale is not 1.
 */
public class WrappedResources extends Resources {

    @SuppressWarnings("deprecation")
    public WrappedResources(Activity activity, Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), normalized(base.getConfiguration()));
    }

    public static boolean shouldBeUsed() {
        return Resources.getSystem().getConfiguration().fontScale != 1f;
    }

    private static Configuration normalized(Configuration base) {
        Configuration config = new Configuration(base);
        config.fontScale = 1f;
        return config;
    }
}
