package com.ss.android.common.ui.zoom;

import com.ss.android.common.ui.DragScrollHelper;

/** Resizes a zoomable header (the player) as a list or frame is dragged; see DragScrollHelper. */
public abstract class ZoomHandler extends DragScrollHelper.Callback {
}
