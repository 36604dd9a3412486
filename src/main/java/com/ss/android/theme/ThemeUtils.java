package com.ss.android.theme;

public class ThemeUtils {
}
