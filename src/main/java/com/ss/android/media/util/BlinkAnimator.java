package com.ss.android.media.util;

public class BlinkAnimator {
}
