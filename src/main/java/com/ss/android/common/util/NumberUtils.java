package com.ss.android.common.util;

import android.text.TextUtils;

public class NumberUtils
{

    /**
     * Raises f to at least f1, then caps it at f2. For example, clamp(5, 0, 3) is 3. If f1 > f2,
     * the result is always f2.
     */
    public static float clamp(float f, float f1, float f2)
    {
        return Math.min(f2, Math.max(f, f1));
    }

    public static int clamp(int i, int j, int k)
    {
        return Math.min(k, Math.max(i, j));
    }

    /**
     * A null, empty or unparseable string returns the default l, so "12a" gives l.
     */
    public static long parseLong(String s, long l)
    {
        if(TextUtils.isEmpty(s))
            return l;
        try
        {
            l = Long.parseLong(s);
        }
        catch(Throwable throwable) { }
        return l;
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

    public static int parseInt(String s, int i)
    {
        if(TextUtils.isEmpty(s))
            return i;
        try
        {
            i = Integer.parseInt(s);
        }
        catch(Throwable throwable) { }
        return i;
    }

    public NumberUtils()
    {
    }
}
