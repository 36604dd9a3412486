package com.bytedance.common.utility;

import android.view.View;

/** Short name of UIUtils; its two-view location takes the ancestor first, as its caller passes it. */
public class k extends UIUtils {

    public static int[] getLocationInAncestor(View ancestor, View view) {
        return UIUtils.getLocationInAncestor(view, ancestor);
    }
}
