package com.ss.android.common.util;

import android.text.TextUtils;

public class NumberUtils
{

    /**
     * Raises value to at least min, then caps it at max. For example, clamp(5, 0, 3) is 3. If
     * min > max, the result is always max.
     */
    public static float clamp(float value, float min, float max)
    {
        return Math.min(max, Math.max(value, min));
    }

    public static int clamp(int value, int min, int max)
    {
        return Math.min(max, Math.max(value, min));
    }

    /**
     * A null, empty or unparseable string returns defaultValue, so "12a" gives defaultValue.
     */
    public static long parseLong(String s, long defaultValue)
    {
        if(TextUtils.isEmpty(s))
            return defaultValue;
        try
        {
            defaultValue = Long.parseLong(s);
        }
        catch(Throwable throwable) { }
        return defaultValue;
    }

    public static boolean parseBoolean(String s, boolean flag)
    {
        if(TextUtils.isEmpty(s))
            return flag;
        try
        {
            // Boolean.parseBoolean does not throw. Any value other than "true" (ignoring case)
            // gives false, not the default.
            flag = Boolean.parseBoolean(s);
        }
        catch(Throwable throwable) { }
        return flag;
    }

    public static int parseInt(String s, int defaultValue)
    {
        if(TextUtils.isEmpty(s))
            return defaultValue;
        try
        {
            defaultValue = Integer.parseInt(s);
        }
        catch(Throwable throwable) { }
        return defaultValue;
    }

    public NumberUtils()
    {
    }
}
