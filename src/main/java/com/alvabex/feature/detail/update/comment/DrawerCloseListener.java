/*
 * Dismisses the comment dialog when its resolver drawer reports that it was dismissed, passing -4
 * and false to the dialog.
 */
package com.alvabex.feature.detail.update.comment;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

/**
 * 抽屉关闭时关闭弹框
 */

class DrawerCloseListener implements ResolverDrawerLayout.OnDismissedListener {

    final CommentDialog owner;

    DrawerCloseListener(CommentDialog commentDialog) {
        owner = commentDialog;
    }

    @Override
    public void onDismissed() {
        owner.dismiss(-4, false);
    }
}
