package com.ss.android.common.ui.view.recyclerview;

/** A kind of row of a MultiTypeAdapter, known by its view type. */
public interface ItemTemplate {
    int getViewType();
}
