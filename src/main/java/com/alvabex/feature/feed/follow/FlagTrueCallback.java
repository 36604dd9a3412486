/*
 * Related-users card callback whose only effect, when the card is closed, is to set the owning
 * layout's forceRelatedExpand flag to true.
 */
package com.alvabex.feature.feed.follow;

import com.ss.android.article.base.feature.user.ugc.RelatedPgcAdapter.FollowCardCallback;

class FlagTrueCallback implements FollowCardCallback {

    final VideoFollowCommentLayout layout;

    FlagTrueCallback(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public void onCardClosed() {
        this.layout.forceRelatedExpand = true;
    }
}
