package com.ss.android.common.ui.view;

public class ExpandedTouchDelegate extends android.view.TouchDelegate {
}
