/*
 * Keeps the tool bar's collect state in step with its LikeButton. A like sets the collected look,
 * an unlike restores the plain one, and each notifies the child view callback.
 */
package com.alvabex.feature.detail.widget;

import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.OnLikeListener;
import com.zenretor.android.R;

class CollectLikeListener implements OnLikeListener
{
    final DetailToolBar toolBar;

    CollectLikeListener(DetailToolBar detailToolBar) {
        toolBar = detailToolBar;
    }

    /**
     * Sets the same text and colors as CollectClickListener and updates likeSelected to match.
     * likeText must be non-null here.
     */
    @Override
    public void onLiked(LikeButton likeButton) {
        // Sets the state outright rather than toggling, so repeated onLiked calls leave
        // likeSelected true.
        toolBar.likeSelected = true;
        toolBar.likeText.setTextColor(toolBar.getResources().getColor(R.color.material_orange));
        toolBar.likeText.setText(toolBar.getResources().getString(R.string.detail_bar_collected));
        if (toolBar.childViewClickCallback != null) {
            toolBar.childViewClickCallback.onCollectClick();
        }
    }

    @Override
    public void onUnliked(LikeButton likeButton)
    {
        // Same order as onLiked: state, then label, then callback, so the callback already sees
        // likeSelected as false.
        toolBar.likeSelected = false;
        toolBar.likeText.setTextColor(toolBar.getResources().getColor(R.color.material_black_38));
        toolBar.likeText.setText(toolBar.getResources().getString(R.string.detail_bar_collect));
        if (toolBar.childViewClickCallback != null) {
            toolBar.childViewClickCallback.onCollectClick();
        }
    }
}
