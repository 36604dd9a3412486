package com.bytedance.common.utility.device;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    /** The line-1 number, or null without the permission or a SIM. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(TelephonyManager tm) {
        if (tm == null) {
            return null;
        }
        try {
            return tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
