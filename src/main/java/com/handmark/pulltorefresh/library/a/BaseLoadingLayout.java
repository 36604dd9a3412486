/*
 * Abstract header or footer of a pull-to-refresh view: a FrameLayout that also implements
 * ILoadingLayout. Subclasses supply the sizing (content size, real height, setHeight) and the
 * reaction to each pull phase: onPullHeaderStart, onPull, onRelease, showRefreshing and reset.
 * They also supply the header text and the state flags.
 */
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * A loading layout as pull-to-refresh views drive it.
 */
public abstract class BaseLoadingLayout extends FrameLayout implements ILoadingLayout {

    public BaseLoadingLayout(Context context) {
        super(context);
    }

    public abstract int getContentSize();

    public abstract int getRealHeight();

    public abstract void setHeight(int height);

    public abstract void onPull(float scaleOfLayout);

    public abstract void onPullHeaderStart();

    public abstract void onRelease();

    public abstract void showRefreshing();

    public abstract void reset();

    public abstract void setHeaderText(CharSequence text);

    public abstract void addStateFlags(int flags);
}
