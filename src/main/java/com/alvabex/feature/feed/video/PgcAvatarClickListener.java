/*
 * Handles clicks on a video cell's author avatar. For a VideoFollowCommentLayout it delegates to
 * that view's follow handling. For a VideoFollowCommentView it opens the author's user page when
 * already subscribed, animating from pgcAvatar, and otherwise triggers follow. Any other or
 * missing cell view, or a missing author entry, leaves the click without effect.
 */
package com.alvabex.feature.feed.video;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.common.util.ActivityUtils;
import com.alvabex.feature.feed.follow.VideoFollowCommentLayout;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;

class PgcAvatarClickListener implements View.OnClickListener {

    final VideoCellHolder holder;

    PgcAvatarClickListener(VideoCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellView != null) {
            if (holder.cellView instanceof VideoFollowCommentLayout) {
                ((VideoFollowCommentLayout) holder.cellView).onFollowClick(holder.cellView);
            } else if (holder.cellView instanceof VideoFollowCommentView) {
                if (holder.mArticle != null) {
                    final PgcUser pgcUser = holder.mArticle.mPgcUser;
                    if (pgcUser != null && pgcUser.entry != null) {
                        if (holder.mArticle.mPgcUser.entry.isSubscribed()) {
                            // The user page opens only for a positive author id; otherwise a
                            // subscribed click does nothing.
                            if (pgcUser != null && pgcUser.id > 0) {
                                Intent ugcIntent = UgcActivity.buildUserIntent(holder.mContext, pgcUser, "feed");
                                if (holder.cellView != null) {
                                    // The activity is taken from the holder's context, and the
                                    // avatar view and URL are passed as the starting point for
                                    // opening the page.
                                    AvatarOpener.open(ActivityUtils.getActivity(holder.mContext), ugcIntent, holder.cellView.pgcAvatar, "pgc_avatar", pgcUser.avatarUrl);
                                }
                            }
                        } else {
                            ((VideoFollowCommentView) holder.cellView).onFollowClicked();
                        }
                    }
                }
            }
        }
    }
}
