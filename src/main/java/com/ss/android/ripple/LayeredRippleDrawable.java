package com.ss.android.ripple;

public class LayeredRippleDrawable {
}
