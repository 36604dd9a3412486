/*
 * Tip bubble view whose text is set through a chainable setter. It can hide itself and,
 * optionally, remove itself from its parent on a later main-thread pass.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.BaseApplication;
import com.zenretor.android.R;

public class ArrowTipsView extends RelativeLayout {

    protected View anchorView;

    protected int getLayoutId() {
        return R.layout.view_arrow_tips;
    }

    public ArrowTipsView setTipText(CharSequence text) {
        ((TextView) findViewById(R.id.art_tips)).setText(text);
        return this;
    }

    /**
     * Does nothing unless the view is visible and attached to a parent. With clear set, the
     * removal is posted rather than done here.
     */
    public void hideTips(boolean clear) {
        if (canHide()) {
            UIUtils.setViewVisibility(this, View.GONE);
            if (clear) {
                BaseApplication.getMainHandler().post(new ArrowTipsHideRunnable(this));
            }
        }
    }

    protected boolean canHide() {
        return UIUtils.isViewVisible(this) && getParent() != null;
    }

    protected ArrowTipsView() {
        super(null);
    }
}
