package com.ss.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the content of an in-window dialog inside a parent view, with layout params that
 * subclasses shape.
 */
public class DialogContainer {

    protected final Context context;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private View content;

    public DialogContainer(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    protected ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        return layoutParams;
    }

    /** Moves the content, when it shows, to the new parent. */
    public void attachTo(ViewGroup parent) {
        View shown = content;
        if (shown != null) {
            remove(shown);
        }
        this.parent = parent;
        if (shown != null) {
            add(shown);
        }
    }

    /** Shows the content; false when there is nowhere to put it. */
    boolean add(View content) {
        if (parent == null || content == null) {
            return false;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // a frame parent has no rules: a content aligned to its parent's bottom keeps to the bottom by gravity
        if (parent instanceof android.widget.FrameLayout && params instanceof android.widget.RelativeLayout.LayoutParams
                && ((android.widget.RelativeLayout.LayoutParams) params).getRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM) != 0) {
            params = new android.widget.FrameLayout.LayoutParams(params.width, params.height, android.view.Gravity.BOTTOM);
        }
        parent.addView(content, params);
        this.content = content;
        return true;
    }

    void remove(View content) {
        if (content != null && content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        if (this.content == content) {
            this.content = null;
        }
    }
}
