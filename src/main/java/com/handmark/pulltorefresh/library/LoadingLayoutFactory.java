package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Makes the loading layouts of pull-to-refresh views.
 */
public interface LoadingLayoutFactory {
    com.handmark.pulltorefresh.library.a.BaseLoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs);
}
