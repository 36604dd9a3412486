/*
 * Click listener for the empty view whose handler does nothing, so taps there have no effect.
 */
package com.ss.android.article.common;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final BaseArticleFragment fragment;

    EmptyClickListener(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 空view的点击处理函数
     * 点了空白处啥也不做
     * @param v
     */
    @Override
    public void onClick(View v) {
    }
}
