package com.ss.android.theme;

public class ClickTracker {
}
