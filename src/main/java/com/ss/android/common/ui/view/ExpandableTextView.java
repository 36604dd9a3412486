package com.ss.android.common.ui.view;

public class ExpandableTextView extends android.widget.TextView {
}
