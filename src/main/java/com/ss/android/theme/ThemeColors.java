package com.ss.android.theme;

public class ThemeColors {
}
