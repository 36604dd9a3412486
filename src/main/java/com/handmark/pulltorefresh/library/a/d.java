package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * A loading layout as pull-to-refresh views drive it; the short names are the ones its callers use.
 */
public abstract class d extends FrameLayout implements ILoadingLayout {

    public d(Context context) {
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

    public void b(float scaleOfLayout) {
        onPull(scaleOfLayout);
    }

    public void f() {
        onPullHeaderStart();
    }

    public void h() {
        onRelease();
    }

    public void g() {
        showRefreshing();
    }

    public void i() {
        reset();
    }

    public void a(CharSequence text) {
        setHeaderText(text);
    }

    public void a(int flags) {
        addStateFlags(flags);
    }
}
