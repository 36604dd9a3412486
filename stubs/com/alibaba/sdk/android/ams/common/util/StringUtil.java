// Stand-in for the Alibaba push SDK's string helper (not served).
package com.alibaba.sdk.android.ams.common.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
