/*
 * Handles a tap on a feed video cell's publisher avatar. It first logs an enter_pgc event when
 * article, publisher and cell data are all present. It then either opens the cell's source URL for
 * videos tied to a subject, or opens the publisher's profile screen. The profile path stores log
 * context in AttachmentCache and passes the bottom view's avatar to AvatarOpener.
 */
package com.alvabex.feature.feed.video;

import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.common.util.ActivityUtils;

import org.json.JSONObject;

class PgcAvatarClickListener2 implements View.OnClickListener
{
    final FeedCellController holder;

    PgcAvatarClickListener2(FeedCellController holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if ((holder.article != null) && (holder.article.mPgcUser != null) && (holder.cellRef != null)) {
            com.ss.android.common.applog.AppLogger2.onEvent("enter_pgc", com.ss.android.common.util.json.EventParamsBuilder.buildParams("enter_from", CategoryUtils.getEnterFrom(holder.cellRef.category), "category_name", holder.cellRef.category, "to_user_id", String.valueOf(holder.article.mPgcUser.id), "group_id", String.valueOf(holder.article.mGroupId), "from_page", "list_video"));
        }
        if (holder.article == null) {
            return;
        }
        // Subject videos with an open URL take precedence: they log a separate video event and
        // open the URL, returning before the profile path.
        if ((holder.article.mVideoSubjectId > 0L) && (holder.cellRef != null) && (!StringUtils.isEmpty(holder.cellRef.sourceOpenUrl))) {
            JSONObject jsonobject = new JsonParamsBuilder().put("pgc", 0).put("video_subject_id", holder.article.mVideoSubjectId).build();
            com.ss.android.common.stats.MobClickCombiner.onEvent(holder.context, "video", "feed_enter_pgc", holder.article.mGroupId, 0L, jsonobject);
            com.ss.android.newmedia.util.DownloadUtils.openUrlDefault(holder.context, holder.cellRef.sourceOpenUrl);
            return;
        }
        PgcUser pgcuser = holder.article.mPgcUser;
        // A publisher id of 0 or less, or a missing bottomView, means the tap opens nothing beyond
        // the logging above.
        if ((pgcuser != null) && (pgcuser.id > 0L)) {
            Intent intent = UgcActivity.buildUserIntent(holder.context, pgcuser, "feed");
            if (holder.bottomView != null) {
                if (holder.article != null) {
                    String s = null;
                    if (holder.article.mLogPassBack != null) {
                        s = holder.article.mLogPassBack.toString();
                    }
                    // log_pb is null when the article has no log passback; the cached entry is
                    // written before AvatarOpener.open runs.
                    com.alvabex.storage.cache.AttachmentCache.put("enter_pgc_extra_info", com.ss.android.common.util.json.EventParamsBuilder.buildParams("group_id", String.valueOf(holder.article.mGroupId), "log_pb", s, "from_page", "list_video"));
                }
                com.ss.android.article.base.ui.AvatarOpener.open(ActivityUtils.getActivity(holder.context), intent, holder.bottomView.pgcAvatar, "pgc_avatar", pgcuser.avatarUrl);
            }
        }
    }
}
