/*
 * Click handler for the author name and avatar area of a video cell. A click on the follow-name
 * view of a VideoFollowCommentView whose follow text is still the default triggers a follow and
 * stops there. Any other click logs an enter_pgc event. It then opens either the cell's subject
 * URL or the author's user page through AvatarOpener, and extra log info for that page is stored
 * in AttachmentCache first.
 */
package com.alvabex.feature.feed.video;

import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.feed.follow.VideoFollowCommentView;
import com.alvabex.storage.cache.AttachmentCache;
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
import com.zenretor.android.R;

import org.json.JSONObject;

@SuppressWarnings("WrongConstant")
class PgcNameClickListener implements View.OnClickListener {

    final VideoCellHolder holder;

    PgcNameClickListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the video_follow_pgc_name view can turn into a follow. Other ids, or a follow text
        // that is not the default, fall through to navigation.
        if (id == R.id.video_follow_pgc_name) {
            if (holder.cellView instanceof VideoFollowCommentView) {
                if (((VideoFollowCommentView) holder.cellView).isFollowTextDefault()) {
                    ((VideoFollowCommentView) holder.cellView).onFollowClicked();
                    return;
                }
            }
        }
        // Logging needs the article, its author and the cell. If any is missing, only the log is
        // skipped; navigation can still happen.
        if (holder.mArticle != null && holder.mArticle.mPgcUser != null && holder.cellRef != null) {
            AppLogger2.logEvent("enter_pgc",
                    EventParamsBuilder.put("enter_from", CategoryUtils.getEnterFrom(holder.cellRef.category),
                            "category_name", holder.cellRef.category,
                            "to_user_id", String.valueOf(holder.mArticle.mPgcUser.id),
                            "group_id", String.valueOf(holder.mArticle.mGroupId), "from_page", "list_video"));
        }
        // Nothing follows without an article. A positive subject id with an open URL on the cell
        // wins and opens that URL instead of the author page.
        if (holder.mArticle == null) {
            return;
        }
        if (holder.mArticle.mVideoSubjectId > 0 && holder.cellRef != null && !StringUtils.isEmpty(holder.cellRef.sourceOpenUrl)) {
            // The subject path tracks feed_enter_pgc with pgc set to 0 and the subject id, then
            // opens the cell's URL instead of the author page.
            JSONObject params = new JsonParamsBuilder().put("pgc", 0).put("video_subject_id", holder.mArticle.mVideoSubjectId).build();
            EventTracker.track(holder.mContext, "video", "feed_enter_pgc", holder.mArticle.mGroupId, 0, params);
            DownloadUtils.openUrlDefault(holder.mContext, holder.cellRef.sourceOpenUrl);
        } else {
            PgcUser comeFrom = holder.mArticle.mPgcUser;
            // The author page opens only for a known author with a positive id. A missing author,
            // or an id of 0 or less, does nothing.
            if (comeFrom != null && comeFrom.id > 0) {
                Intent intent = UgcActivity.buildUserIntent(holder.mContext, comeFrom, "feed");
                // AvatarOpener needs the cell view's pgcAvatar, so without a cell view the author
                // page is not opened.
                if (holder.cellView != null) {
                    String logpbString = null;
                    if (holder.mArticle != null) {
                        JSONObject logPb = holder.mArticle.mLogPassBack;
                        if (logPb != null) {
                            logpbString = logPb.toString();
                        }
                        // The group id, log_pb and from_page are stored under enter_pgc_extra_info
                        // before the page opens. log_pb is null when the article has no
                        // mLogPassBack.
                        AttachmentCache.put("enter_pgc_extra_info",
                                EventParamsBuilder.put("group_id", String.valueOf(holder.mArticle.mGroupId),
                                        "log_pb", logpbString, "from_page", "list_video"));
                    }
                    AvatarOpener.open(ActivityUtils.getActivity(holder.mContext), intent, holder.cellView.pgcAvatar, "pgc_avatar", comeFrom.avatarUrl);
                }
            }
        }
    }
}
