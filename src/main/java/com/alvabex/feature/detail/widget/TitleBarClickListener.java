/*
 * Debounced click handler for the detail title bar that dispatches by view id. back and info_back
 * both go to onBackClicked, more and close-webpage go to their own callbacks, and the author
 * avatar goes to actionCallback instead.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;
import com.zenretor.android.R;

class TitleBarClickListener extends DebouncedClickListener
{
    final DetailTitleBar titleBar;

    TitleBarClickListener(DetailTitleBar detailTitleBar) {
        super();
        titleBar = detailTitleBar;
    }

    @Override
    public void onSafeClick(View v)
    {
        // Each callback is null-checked before use, so a missing callback or an unknown id makes
        // the click do nothing.
        int id = v.getId();
        if (id == R.id.back) {
            if (titleBar.childViewClickCallback != null) {
                titleBar.childViewClickCallback.onBackClicked();
            }
        } else if (id == R.id.top_more_title) {
            if (titleBar.childViewClickCallback != null) {
                titleBar.childViewClickCallback.onMoreClicked();
            }
        } else if (id == R.id.original_author_avatar) {
            if (titleBar.actionCallback != null) {
                titleBar.actionCallback.onAction();
            }
        } else if (id == R.id.close_all_webpage) {
            if (titleBar.childViewClickCallback != null) {
                titleBar.childViewClickCallback.onCloseWebpageClicked();
            }
        } else if (id == R.id.info_back) {
            if (titleBar.childViewClickCallback != null) {
                titleBar.childViewClickCallback.onBackClicked();
            }
        }
    }
}
