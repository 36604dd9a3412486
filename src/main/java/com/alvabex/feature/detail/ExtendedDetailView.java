/*
 * Extends DetailView into the full contract a video detail page implements. It adds item supply
 * for comment input, detail actions, active and header-visibility state, and forwarding of window
 * focus changes and back presses.
 */
package com.alvabex.feature.detail;

import com.alvabex.feature.detail.presenter.CommentInputPresenter;
import com.alvabex.feature.detail.view.CommentDialog;
import com.alvabex.feature.detail.widget.DetailActionListener;

public interface ExtendedDetailView extends DetailView, CommentInputPresenter.ItemProvider, CommentDialog.CommentListener, DetailActionListener {

    /**
     * 设置当前页面是否为激活状态
     */
    void setActive(boolean isActive);

    /**
     * 设置视频头部是否可见
     *
     * @param isHeaderVisible boolean
     */
    void setHeaderVisible(boolean isHeaderVisible);

    /**
     * 是否可见
     *
     * @return boolean
     */
    boolean isVisible();

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed(int mode);
}
