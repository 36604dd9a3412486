/*
 * Both ROTATE and FLIP build a RotateLoadingLayout from the given context, mode, scroll direction
 * and styled attributes, so the two constants yield the same kind of layout.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.layout.RotateLoadingLayout;

/**
 * The built-in loading layouts; both show the rotating indicator.
 */
public enum AnimationStyle implements LoadingLayoutFactory {
    ROTATE, FLIP;

    @Override
    public com.handmark.pulltorefresh.library.a.BaseLoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        return new RotateLoadingLayout(context, mode, scrollDirection, attrs);
    }
}
