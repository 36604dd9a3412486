package com.ss.android.ripple;

public class RippleDrawableHelper {
}
