/*
 * Auto-complete text field whose host can block filtering while loading, get suggestions on empty
 * input, and keep the drop-down open when the window loses focus. The host sets these flags and an
 * OnShowListener, which showDropDown calls after the list appears.
 */
package com.ss.android.article.base.feature.search;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SSAutoCompleteTextView extends AutoCompleteTextView {
    private boolean isLoading = false;
    private boolean dropDownAlwaysVisible = false;
    private OnShowListener showListener;

    public SSAutoCompleteTextView(Context context) {
        super(context);
    }

    public SSAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOnShowListener(OnShowListener l) {
        this.showListener = l;
    }

    @Override
    public boolean enoughToFilter() {
        // While loading, filtering is refused. Empty text counts as enough, so a drop-down can
        // open before anything is typed. Other text uses the usual threshold.
        if (isLoading)
            return false;
        if (getText() == null || getText().length() == 0)
            return true;
        return super.enoughToFilter();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Re-setting empty text on focus runs the text-change path, which can start filtering at
        // once because enoughToFilter accepts empty text.
        if (focused && (getText() == null || getText().length() == 0)) {
            setText("");
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void setDropDownAlwaysVisiable(boolean visiable) {
        this.dropDownAlwaysVisible = visiable;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The base class dismisses the drop-down when window focus is lost; returning early keeps
        // it open.
        if (dropDownAlwaysVisible && !hasWindowFocus) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        if (showListener != null) {
            showListener.onShow();
        }
    }

    public interface OnShowListener {
        void onShow();
    }
}
