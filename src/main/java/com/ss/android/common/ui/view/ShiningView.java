package com.ss.android.common.ui.view;

public class ShiningView extends android.view.View {
}
