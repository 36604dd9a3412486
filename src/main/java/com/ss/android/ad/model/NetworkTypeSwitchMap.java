/*
 * Maps each NetworkUtils.NetworkType ordinal to a small case number: MOBILE 1, MOBILE_2G 2,
 * MOBILE_3G 3 and WIFI 4, with every other type left at 0. The array is sized from values() when
 * the class loads. Each entry is set in its own try block, so a constant missing from the enum
 * skips only that entry.
 */
package com.ss.android.ad.model;

import com.bytedance.common.utility.NetworkUtils;

class NetworkTypeSwitchMap {

    static final int[] $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType = new int[NetworkUtils.NetworkType.values().length];

    static {
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE_2G.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.MOBILE_3G.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$bytedance$common$utility$NetworkUtils$NetworkType[NetworkUtils.NetworkType.WIFI.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
