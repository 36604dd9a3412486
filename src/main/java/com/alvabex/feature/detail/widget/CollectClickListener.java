/*
 * Toggles the tool bar's collect state on click, then updates the label color and text, animates
 * the like button and notifies the child view callback.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

import com.zenretor.android.R;

class CollectClickListener implements View.OnClickListener
{
    final DetailToolBar toolBar;

    CollectClickListener(DetailToolBar detailToolBar) {
        toolBar = detailToolBar;
    }

    @Override
    public void onClick(View v)
    {
        // Both likeText and likeButton must be set; otherwise the click is ignored and
        // likeSelected stays unchanged.
        if (toolBar.likeText != null) {
            if (toolBar.likeButton != null) {
                // The flag is flipped first, so the branch below describes the new state: false
                // becomes true and shows the collected look.
                toolBar.likeSelected = (!toolBar.likeSelected);
                if (toolBar.likeSelected) {
                    toolBar.likeText.setTextColor(toolBar.getResources().getColor(R.color.material_orange));
                    toolBar.likeText.setText(toolBar.getResources().getString(R.string.detail_bar_collected));
                    toolBar.likeButton.setLikedWithAnimation(true);
                    // The callback gets the same onCollectClick in both branches, so it must read
                    // likeSelected to learn which way the toggle went.
                    if (toolBar.childViewClickCallback != null) {
                        toolBar.childViewClickCallback.onCollectClick();
                    }
                } else {
                    toolBar.likeText.setTextColor(toolBar.getResources().getColor(R.color.material_black_38));
                    toolBar.likeText.setText(toolBar.getResources().getString(R.string.detail_bar_collect));
                    toolBar.likeButton.setLikedWithAnimation(false);
                    if (toolBar.childViewClickCallback != null) {
                        toolBar.childViewClickCallback.onCollectClick();
                    }
                }
            }
        }
    }
}
