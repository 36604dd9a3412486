package com.ss.android.common.ui;

public class CircularProgressBar extends android.widget.ProgressBar {
}
