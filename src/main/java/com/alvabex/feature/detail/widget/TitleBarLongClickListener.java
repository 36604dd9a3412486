/*
 * Long-click handler for the title bar that passes the pressed view to onAddressEditClicked.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

class TitleBarLongClickListener implements View.OnLongClickListener
{
    final DetailTitleBar titleBar;

    TitleBarLongClickListener(DetailTitleBar detailTitleBar) {
        titleBar = detailTitleBar;
    }

    @Override
    public boolean onLongClick(View v) {
        if (titleBar.childViewClickCallback != null) {
            titleBar.childViewClickCallback.onAddressEditClicked(v);
        }
        // Returns true even when no callback is set, so the long click is always consumed.
        return true;
    }
}
