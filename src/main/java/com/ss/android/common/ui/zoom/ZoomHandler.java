package com.ss.android.common.ui.zoom;

public class ZoomHandler  {
}
