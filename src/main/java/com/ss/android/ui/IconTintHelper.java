package com.ss.android.ui;

public class IconTintHelper {
}
