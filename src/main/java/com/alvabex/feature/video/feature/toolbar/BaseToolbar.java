/*
 * Base for toolbars that inflate a layout into a shared root and then keep a handle on one
 * container inside it, which getContainerId locates after inflation. setVisible toggles that
 * container between VISIBLE and GONE, and reset is an empty hook for subclasses.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;

public abstract class BaseToolbar {

    protected abstract int getLayoutId();

    protected abstract int getContainerId();

    protected View contentView;

    public void inflateInto(Context context, ViewGroup root) {
        LayoutInflater.from(context).inflate(getLayoutId(), root);
        this.contentView = root.findViewById(getContainerId());
    }

    public void setVisible(final boolean isVisible) {
        UIUtils.setViewVisibility(contentView, isVisible ? View.VISIBLE : View.GONE);
    }

    public void reset() {

    }
}
