/*
 * Subscribe result listener that first re-enables the follow icon and follow text. Then, if the
 * message and the article's PGC user entry are present, it updates the follow state from the
 * entry's isSubscribed. After an unsubscribe it also collapses a related-users panel that is
 * visible.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager.SubscribeListener;
import com.ss.android.module.subscribe.SubscribeMessage;

class SubscribeStateCallback implements SubscribeListener {

    final VideoFollowCommentLayout layout;

    SubscribeStateCallback(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public void onResult(SubscribeMessage subscribeMessage) {
        // The controls are re-enabled before the null checks, so they become usable again even
        // when the message or article is null.
        if (this.layout.followImageView != null) {
            this.layout.followImageView.setEnabled(true);
        }
        if (this.layout.followTextView != null) {
            this.layout.followTextView.setEnabled(true);
        }
        if (subscribeMessage != null && this.layout.cellRef != null && this.layout.cellRef.article != null) {
            Article article = this.layout.cellRef.article;
            if (article.mPgcUser != null) {
                EntryItem entryItem = article.mPgcUser.entry;
                if (entryItem != null) {
                    // The state comes from the entry's isSubscribed, not from the contents of the
                    // message.
                    this.layout.updateFollowState(entryItem.isSubscribed());
                    // After an unsubscribe, a related-users panel that is visible is collapsed.
                    if (!entryItem.isSubscribed() && this.layout.relatedToggleView != null && this.layout.relatedToggleView.getVisibility() == View.VISIBLE) {
                        this.layout.collapseRelated();
                    }
                }
            }
        }
    }
}
