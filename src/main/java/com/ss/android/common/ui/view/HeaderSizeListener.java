package com.ss.android.common.ui.view;

public interface HeaderSizeListener  {
}
