/*
 * Base activity with a common title bar. onCreate inflates the layout from getLayoutId, then
 * initViews finds the title bar, swaps it for a CommonTitleBar when needed, and wires up the back,
 * right text and title views. setTitle writes to the title view, and the back button reaches
 * onBackPressed through goBack.
 */
package com.ss.android.newmedia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

import com.bytedance.common.utility.UIUtils;

public class TitleBarActivity extends TransitionActivity {
    protected View rootView;
    public ViewGroup titleBarContainer;
    protected CommonTitleBar titleBar;
    protected TextView backButton;
    protected TextView titleView;

    public TextView rightTextView;

    /**
     * Subclasses override this to supply their own layout; initViews looks for root_view and
     * title_bar in it, and tolerates a missing title_bar.
     */
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does nothing until initViews has found a title view, so titles set before that are lost.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    protected void initViews() {
        rootView = findViewById(R.id.root_view);
        titleBarContainer = (ViewGroup) findViewById(R.id.title_bar);
        if (titleBarContainer != null) {
            // A plain view group with the title_bar id is replaced in place by a new
            // CommonTitleBar, and the returned view becomes the container.
            if (!(titleBarContainer instanceof CommonTitleBar)) {
                titleBarContainer = (ViewGroup) DimenUtils.replaceView(titleBarContainer, new CommonTitleBar(this));
            }
            if (titleBarContainer instanceof CommonTitleBar) {
                titleBar = (CommonTitleBar) titleBarContainer;
                titleBar.init();
            }
            backButton = (TextView) titleBarContainer.findViewById(R.id.back);
            rightTextView = (TextView) titleBarContainer.findViewById(R.id.right_text);
            titleView = (TextView) titleBarContainer.findViewById(R.id.title);
            if (backButton != null) {
                backButton.setOnClickListener(new BackClickListener(this));
            }
        }
    }

    public void goBack() {
        onBackPressed();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void showTitleBar() {
        UIUtils.setVisibility(titleBarContainer, View.VISIBLE);
    }

    public void hideTitleBar() {
        UIUtils.setVisibility(titleBarContainer, View.GONE);
    }
}
