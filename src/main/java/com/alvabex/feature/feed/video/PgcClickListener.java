/*
 * Handles a tap on the creator avatar of a LeftPicViewHolder card: it logs enter_pgc, then opens
 * either the video subject's URL or the creator's user page.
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

class PgcClickListener implements View.OnClickListener {

    private final LeftPicViewHolder card;

    PgcClickListener(LeftPicViewHolder card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (null != card.article) {
            // The enter_pgc event needs both a creator and a cell, and it is sent even when
            // neither page can then be opened.
            if (null != card.article.mPgcUser && null != card.cellRef) {
                AppLogger2.onEvent("enter_pgc", EventParamsBuilder.build("enter_from", CategoryUtils.getEnterFrom(card.cellRef.category),
                        "category_name", card.cellRef.category,
                        "to_user_id", String.valueOf(card.article.mPgcUser.id),
                        "group_id", String.valueOf(card.article.mGroupId),
                        "from_page","list_video"));
            }
            // The subject URL wins when the article has a positive subject id and the cell carries
            // a non-empty sourceOpenUrl; this path also logs feed_enter_pgc with that id.
            if (card.article.mVideoSubjectId > 0 && null != card.cellRef && !StringUtils.isEmpty(card.cellRef.sourceOpenUrl)) {
                JSONObject extra = new JsonParamsBuilder().put("pgc", 0).put("video_subject_id",
                        card.article.mVideoSubjectId).build();
                EventTracker.onEvent(card.context, "video", "feed_enter_pgc", card.article.mGroupId, 0, extra);
                DownloadUtils.openUrlDefault(card.context, card.cellRef.sourceOpenUrl);
            } else {
                PgcUser pgcUser = card.article.mPgcUser;
                // The user page opens only for a creator with a positive id, and only once
                // bindView has created cardActionHelper, whose avatarView is passed to
                // AvatarOpener.
                if (null != pgcUser && pgcUser.id > 0){
                    Intent intent = UgcActivity.buildUserIntent(card.context, pgcUser, "feed");
                    if (null != card.cardActionHelper) {
                        if (null != card.article) {
                            JSONObject jLogPb = card.article.mLogPassBack;
                            String sLogPb = null != jLogPb ? jLogPb.toString() : null;
                            // Stores the group id, log_pb as a string or null, and the source page
                            // in AttachmentCache under enter_pgc_extra_info before the page opens.
                            AttachmentCache.put("enter_pgc_extra_info", EventParamsBuilder.build("group_id", String.valueOf(card.article.mGroupId),
                                    "log_pb", sLogPb,
                                    "from_page","list_video"));

                        }
                        AvatarOpener.open(ActivityUtils.getActivity(card.context), intent, card.cardActionHelper.avatarView,
                                "pgc_avatar", pgcUser.avatarUrl);
                    }
                }
            }
        }
    }
}
