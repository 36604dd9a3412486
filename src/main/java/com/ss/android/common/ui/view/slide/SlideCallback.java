package com.ss.android.common.ui.view.slide;

public interface SlideCallback  {
}
