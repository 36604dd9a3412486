/*
 * Process-wide mutable flag that starts false.
 */
package com.alvabex.feature.littlevideo.huoshan.touch;

public class TouchConfig {
    public static boolean enabled = false;
}
