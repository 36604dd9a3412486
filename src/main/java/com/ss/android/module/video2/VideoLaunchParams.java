/*
 * Pairs a route string with a Bundle of extras in public mutable fields.
 */
package com.ss.android.module.video2;

import android.os.Bundle;

/**
 * 参数包裹
 */
public class VideoLaunchParams {
    public String route;
    public Bundle extras;

    public VideoLaunchParams(String route, Bundle extras) {
        this.route = route;
        this.extras = extras;
    }
}
