/*
 * Plain holder for a feed cell's data, a weak reference to its view, a callback, and its position
 * and offset.
 */
package com.ss.android.module.video;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

import java.lang.ref.WeakReference;

public class VideoCellInfo {
    public CellRef cellRef;
    public WeakReference<View> viewRef;
    public com.ss.android.module.detail.VideoHost.CellCallback listener;
    public int position;
    public int offset;
}
