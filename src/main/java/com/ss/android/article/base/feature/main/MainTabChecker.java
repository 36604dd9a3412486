/*
 * Answers player-state queries from the activity's current tab and feed. isPlaying reports true
 * only when the current tab name is tab_video. canPlayArticle searches the feed list's laid-out
 * rows for the article, and getVideoController returns the activity's controller.
 */
package com.ss.android.article.base.feature.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.main.floating.PlayerStateProvider;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.feed.FeedView;
import com.ss.android.module.video.api.IXGVideoController;

class MainTabChecker implements PlayerStateProvider {
    
    final ArticleMainActivity owner;

    MainTabChecker(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public boolean isPlaying() {
        boolean isVideoTab = true;
        switch (owner.getCurrentTabName()) {
            case "tab_video" :
                break;
            case "tab_follow" :
            case "tab_mine" :
            case "tab_little_video" :
            default:
                isVideoTab = false;
                break;
        }
        return isVideoTab;
    }

    @Override
    public boolean canPlayArticle(Article article) {
        // Any fragment that is not a FeedView yields false.
        if (owner.getFragment() instanceof FeedView) {
            RecyclerView rv = ((FeedView)owner.getFragment()).getRecyclerView();
            // Only the children currently laid out in the RecyclerView are checked, not every item
            // in the adapter.
            int count = rv.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = rv.getChildAt(i);
                RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
                if (vh instanceof FeedItemView) {
                    CellRef cell = ((FeedItemView) vh).getCellRef();
                    boolean isCellView = ((FeedItemView) vh).isCellView(rv);
                    // The article is matched by reference rather than equals, and rows where
                    // isCellView reports true are skipped.
                    if (cell != null && cell.article == article && !isCellView) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public IXGVideoController getVideoController() {
        return owner.videoController;
    }
}
