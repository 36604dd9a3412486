/*
 * Lists the places an ad can come from; each carries the integer code that SplashAdActivity passes
 * to its URL-opening calls.
 */
package com.ss.android.newmedia.activity;

public enum AdFrom {
    DEFAULT(-1),
    SPLASH_AD(0),
    FEED_AD(1),
    DETAIL_AD(2),
    END_PATCH_AD(3),
    COMMODITY_AD(4);

    public int mIntValue;

    AdFrom(int value) {
        mIntValue = value;
    }

}
