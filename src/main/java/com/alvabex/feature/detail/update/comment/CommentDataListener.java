/*
 * Receives callbacks from the digg user list and routes them to the hosting comment view. A user
 * tap logs an entry event and opens a profile, and a loaded article item is opened. A digg result
 * either shows a toast or records the digg locally and broadcasts the new counts. Refresh and
 * load-more are passed on to the host, and tapping a digg item's avatar opens its image preview.
 * Most handlers first check host.isActive().
 */
package com.alvabex.feature.detail.update.comment;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.article.common.api.LoginHelper;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.update.comment2.UserListCallback;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.CommentActionThread;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.NewMediaEvents;
import com.zenretor.android.R;

import java.util.List;

/**
 * 点赞数据监听
 */

class CommentDataListener implements UserListCallback {
    final UpdateCommentView host;

    CommentDataListener(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public void onUserAction(UserProfile profile, String event) {
        // Stops early when the host is inactive, the profile is null or avatar clicks are
        // disabled; an empty event name skips only the extra report.
        if (!host.isActive() || profile == null ||
            !host.articleService.isCommentAvatarClickEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(event)) {
            host.reportEvent(event);
        }
        // Category lookup, logging and caching work the same way as for avatar taps in the comment
        // rows.
        String categoryName = "";
        if (host.context instanceof DetailView) {
            categoryName = ((DetailView) host.context).getCategoryName();
        }
        if (host.itemInfo != null) {
            categoryName = categoryName == null ? "" : categoryName;
            AppLogger2.log("enter_pgc", EventParamsBuilder.build("enter_from",
              CategoryUtils.getEnterFrom(categoryName), "category_name", categoryName,
              "to_user_id", String.valueOf(profile.mUserId), "group_id",
              String.valueOf(host.itemInfo.mGroupId), "from_page", "detail_video_comment"));
            String logPb = (host.itemInfo instanceof Article &&
              ((Article) host.itemInfo).mLogPassBack != null) ?
              ((Article) host.itemInfo).mLogPassBack.toString() : "";
            AttachmentCache.save("enter_pgc_extra_info",
              EventParamsBuilder.build("group_id", String.valueOf(host.itemInfo.mGroupId),
                "log_pb", logPb, "from_page", "detail_video_comment"));
        }
        host.articleService.startUgcActivity(host.activity, profile.mUserId,
          profile.screenName, profile.avatarUrl, "comment", true);
    }

    @Override
    public void onUsersLoaded(long param, PagedResult<DiggItem> userData, boolean reset) {
        // ignore
    }

    @Override
    public void onStatsLoaded(ArticleItem articleItem) {
        if (!host.isActive() || articleItem == null) {
            return;
        }
        // Opens the loaded item with the fixed source click_update_detail.
        ArticleItem.openArticle(host.activity, articleItem, "click_update_detail", false);
    }

    @Override
    public void onActionResult(CommentAction action) {
        if (!host.isActive() || action == null || host.detailData == null || host.activity == null) {
            return;
        }
        // An already checked action only shows the digged toast; nothing is sent and nothing is
        // counted.
        if (action.checked) {
            host.showToast(0, R.string.update_toast_digged);
        } else {
            // The digg request is sent only when LoginHelper reports a login; the local update
            // below uses SpipeData's own login check.
            if (LoginHelper.isLoggedIn()) {
                new CommentActionThread(host.context, null,
                  "digg", host.commentId, host.itemInfo).execute();
            }
            SpipeData spipe = SpipeData.getInstance();
            // A logged-in user is added to the digger list as a UserProfile built from account
            // data; otherwise diggCount is raised by one directly.
            if (spipe.isLoggedIn()) {
                UserProfile user = new UserProfile(spipe.getUserId());
                user.screenName = spipe.getScreenName();
                user.avatarUrl = spipe.getAvatarUrl();
                user.verified = spipe.isUserVerified();
                host.detailData.addDigger(user);
            } else {
                host.detailData.diggCount++;
            }
            // Other screens are told about the change only when the comment id is above zero; the
            // event carries the comment count, the digg count and true.
            if (host.commentId > 0) {
                EventBus.dispatch(NewMediaEvents.COMMENT_CHANGED, NewMediaEvents.COMMENT_CHANGED,
                  host.commentId, host.detailData.commentCount, host.detailData.diggCount, true);
            }
            // The user list is refreshed with the current diggers and count before the item view
            // itself is refreshed.
            if (host.userListHolder != null) {
                host.userListHolder.onUsersRefresh(host.detailData.extra.diggers,
                  host.detailData.diggCount, true);
            }
            host.refreshItem();
        }
    }

    @Override
    public void onRefresh() {
        if (!host.isActive()) {
            return;
        }
        host.reportComment();
    }

    @Override
    public void onLoadMore() {
        host.showDiggPopup();
    }

    @Override
    public void onAvatarBound(ImageView imageView, DiggItem diggItem, int index) {
        if (!host.isActive() || diggItem == null || host.activity == null) {
            return;
        }
        List<ImageInfo> infoList = diggItem.thumbImages;
        // A digg item without thumbnails does nothing; otherwise thumbnails and large images are
        // converted and the preview starts at the tapped index.
        if (infoList != null && !infoList.isEmpty()) {
            List<Image> thumb = ImageBinder.toImages(infoList);
            List<Image> images = ImageBinder.toImages(diggItem.largeImages);
            ThumbPreviewActivity.startFromView(imageView, images, thumb, index, "");
            // When updateSource is 5 the tracked id is the comment id, otherwise it is the item
            // id.
            long itemId = host.updateSource == 5 ? host.commentId : host.itemId;
            EventTracker.track(host.activity, "image", "enter_update", itemId, 0, null);
        }
    }
}
