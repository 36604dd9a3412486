/*
 * Opens a digging user's profile from the outer comment view's digg list and logs an entry event
 * first. The category name comes from a DetailView context. When the outer view has no item info,
 * the logging and cached extra info are skipped, but the profile still opens.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;

import com.alvabex.feature.detail.DetailView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.UserProfile;
import com.alvabex.storage.cache.AttachmentCache;

/**
 * 打开用户详情页
 */

class UserProfileClickListener implements View.OnClickListener {
    final UpdateCommentView.DiggUserListHolder owner;
    final UserProfile profile;

    UserProfileClickListener(UpdateCommentView.DiggUserListHolder holder, UserProfile user) {
        owner = holder;
        profile = user;
    }

    @Override
    public void onClick(View view) {
        String categoryName = "";
        if (owner.outer.context instanceof DetailView) {
            categoryName = ((DetailView) owner.outer.context).getCategoryName();
        }
        if (owner.outer.itemInfo != null) {
            // A null category name becomes empty before it goes into the event parameters.
            categoryName = categoryName == null ? "" : categoryName;
            AppLogger2.log("enter_pgc", EventParamsBuilder.build("enter_from",
              CategoryUtils.getEnterFrom(categoryName), "category_name", categoryName,
              "to_user_id", String.valueOf(profile.mUserId), "group_id",
              String.valueOf(owner.outer.itemInfo.mGroupId), "from_page", "detail_video_comment"));
            // log_pb is filled only for Article items that have a pass-back value; other items log
            // an empty string.
            String logPb = (owner.outer.itemInfo instanceof Article &&
              ((Article) owner.outer.itemInfo).mLogPassBack != null) ?
              ((Article) owner.outer.itemInfo).mLogPassBack.toString() : "";
            // Cached under the same fixed key that avatar and name taps in the comment list use,
            // so every profile entry from this screen stores the same fields.
            AttachmentCache.save("enter_pgc_extra_info",
              EventParamsBuilder.build("group_id", String.valueOf(owner.outer.itemInfo.mGroupId),
                "log_pb", logPb, "from_page", "detail_video_comment"));
        }
        // The source is always "comment" and the last flag is always true, as in the comment row
        // listeners.
        owner.outer.articleService.startUgcActivity(owner.outer.activity, profile.mUserId,
          profile.screenName, profile.avatarUrl, "comment", true);
    }
}
