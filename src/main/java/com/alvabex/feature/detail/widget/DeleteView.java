/*
 * Fills its parent with a layout that has a themed title bar. The bar's back tap goes to a
 * DeleteViewClickListener built around this view, and the view consumes every touch it gets.
 */
package com.alvabex.feature.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.common.ui.view.CommonTitleBar;
import com.zenretor.android.R;

public class DeleteView extends RelativeLayout {

    CommonTitleBar titleBar;
    View.OnClickListener backClickListener;

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation happens in the constructor, so the title bar exists as soon as the view is
        // built.
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.new_detail_delete, this);

        titleBar = (CommonTitleBar) findViewById(R.id.delete_title_bar);
        if (titleBar != null) {
            titleBar.refreshTheme();
        }
        titleBar.setBackClickListener(new DeleteViewClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still handles the event, but returning true always consumes it, so touches never
        // fall through to views underneath.
        super.onTouchEvent(event);
        return true;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }
}
