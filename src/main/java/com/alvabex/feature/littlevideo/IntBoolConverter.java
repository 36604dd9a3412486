/*
 * Only 1 maps to true; true maps back to 1, false to 0.
 */
package com.alvabex.feature.littlevideo;

/**
 * int 与 boolean 互相转换的工具类
 */
public class IntBoolConverter {

    public static boolean intToBoolean(int b) {
        return b == 1;
    }

    public static int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

}
