package com.ss.android.common.ui.view.recyclerview;

public class RecyclerViewHelper  {
}
