/*
 * Handles a click on the author entry of a FeedVideoViewHolder. It first logs enter_pgc when both
 * an author and a cell exist. A positive video subject id with a non-empty source URL opens that
 * URL and logs feed_enter_pgc. Otherwise a positive author id stores extra event data in
 * AttachmentCache and opens the author's user page from the action layout's avatar.
 */
package com.alvabex.feature.feed.video;

import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.DownloadUtils;
import com.alvabex.storage.cache.AttachmentCache;

import org.json.JSONObject;

class PgcEnterClickListener implements View.OnClickListener {

    final FeedVideoViewHolder holder;

    PgcEnterClickListener(FeedVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.mArticle != null) {
            if (holder.mArticle.mPgcUser != null && holder.mCellRef != null) {
                // Logged before the branch, so both the subject path and the user-page path report
                // enter_pgc.
                AppLogger2.logEvent("enter_pgc", EventParamsBuilder.build(
                        "enter_from", CategoryUtils.getEnterFrom(holder.mCellRef.category),
                        "category_name", holder.mCellRef.category,
                        "to_user_id", String.valueOf(holder.mArticle.mPgcUser.id),
                        "group_id", String.valueOf(holder.mArticle.mGroupId),
                        "from_page", "list_video"));
            }
            // The subject URL takes precedence even when the article also has an author.
            if (holder.mArticle.mVideoSubjectId > 0 && holder.mCellRef != null
                    && !StringUtils.isEmpty(holder.mCellRef.sourceOpenUrl)) {
                final JSONObject obj = new JsonParamsBuilder()
                        .put("pgc", 0)
                        .put("video_subject_id", holder.mArticle.mVideoSubjectId)
                        .build();
                EventTracker.onEvent(holder.mContext, "video", "feed_enter_pgc", holder.mArticle.mGroupId, 0, obj);
                DownloadUtils.openUrlDefault(holder.mContext, holder.mCellRef.sourceOpenUrl);
            } else {
                final PgcUser pgcUser = holder.mArticle.mPgcUser;
                if (pgcUser != null && pgcUser.id > 0) {
                    Intent ugcIntent = UgcActivity.buildUserIntent(holder.mContext, pgcUser, "feed");
                    // Without an action layout nothing opens and no cache entry is written.
                    if (holder.mActionLayout != null) {
                        if (holder.mArticle != null) {
                            final JSONObject logPb = holder.mArticle.mLogPassBack;
                            // A missing log_pb is stored as null rather than as empty text.
                            final String logStr = logPb != null ? logPb.toString() : null;
                            // Stored under enter_pgc_extra_info before the user page is opened.
                            AttachmentCache.put("enter_pgc_extra_info", EventParamsBuilder.build(
                                    "group_id", String.valueOf(holder.mArticle.mGroupId),
                                    "log_pb", logStr,
                                    "from_page", "list_video"));
                        }
                        AvatarOpener.open(ActivityUtils.getActivity(holder.mContext), ugcIntent, holder.mActionLayout.avatarView, "pgc_avatar", pgcUser.avatarUrl);
                    }
                }
            }
        }
    }
}
