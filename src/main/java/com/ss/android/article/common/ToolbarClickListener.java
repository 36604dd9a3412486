/*
 * Forwards a toolbar click to the fragment's toolbar helper, skipping it while the helper is null.
 */
package com.ss.android.article.common;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final BaseArticleFragment fragment;

    ToolbarClickListener(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.toolbarHelper != null) {
            fragment.toolbarHelper.handleToolbarClick();
        }
    }
}
