/*
 * Handles taps and long presses on single comment rows and reads all its state from the hosting
 * comment view. Avatar and name taps log an entry event, store extra logging data in the
 * attachment cache and open the commenter's profile. A digg tap asks the host to register the like
 * and then updates the row in place. A report tap opens a report dialog. A content tap goes
 * through login, block and own-comment checks before it opens the reply dialog, and a long press
 * offers to copy the comment text.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.update.SpanClickMovement;
import com.alvabex.feature.detail.update.comment2.CommentViewHolder;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.CommentItem2;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.action.report.VideoReportDialog;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;
import com.zenretor.android.R;

/**
 * 评论点击操作
 */

class CommentActionListener implements CommentViewHolder.CommentActionListener {
    final UpdateCommentView host;

    CommentActionListener(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public void onAvatarClick(CommentItem2 item) {
        // Returns without doing anything when the article service disables avatar clicks or the
        // comment has no author, so the profile page is never opened for a null user.
        if (!host.articleService.isCommentAvatarClickEnabled() || item == null ||
            item.user == null) {
            return;
        }
        UserProfile profile = item.user;
        String categoryName = "";
        // The category name only comes from a DetailView context; in any other context it stays
        // empty.
        if (host.context instanceof DetailView) {
            categoryName = ((DetailView) host.context).getCategoryName();
        }
        if (host.itemInfo != null) {
            // getCategoryName may return null, so it is turned into an empty string before it goes
            // into the logged parameters.
            categoryName = categoryName == null ? "" : categoryName;
            AppLogger2.log("enter_pgc", EventParamsBuilder.build("enter_from",
              CategoryUtils.getEnterFrom(categoryName), "category_name", categoryName,
              "to_user_id", String.valueOf(profile.mUserId), "group_id",
              String.valueOf(host.itemInfo.mGroupId), "from_page", "detail_video_comment"));
            // log_pb is filled only for Article items that have a pass-back value; every other
            // item type logs an empty string.
            String logPb = (host.itemInfo instanceof Article &&
              ((Article) host.itemInfo).mLogPassBack != null) ?
              ((Article) host.itemInfo).mLogPassBack.toString() : "";
            // Stores the group id, log_pb and source page under a fixed cache key before the
            // profile screen is started below.
            AttachmentCache.save("enter_pgc_extra_info",
              EventParamsBuilder.build("group_id", String.valueOf(host.itemInfo.mGroupId),
                "log_pb", logPb, "from_page", "detail_video_comment"));
        }
        // The profile opens even when itemInfo is null; in that case only the logging and caching
        // above are skipped.
        host.articleService.startUgcActivity(host.activity, profile.mUserId,
          profile.screenName, profile.avatarUrl, "comment", true);
    }

    @Override
    public void onNameClick(CommentItem2 item) {
        // Name taps run the same checks, logging and navigation as avatar taps, so a change to one
        // path should be made in the other too.
        if (!host.articleService.isCommentAvatarClickEnabled() || item == null ||
            item.user == null) {
            return;
        }
        UserProfile profile = item.user;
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
    public void onDiggClick(CommentViewHolder viewHolder, CommentItem2 item) {
        if (item == null || item.user == null) {
            return;
        }
        // The result of onDiggComment gates the local update: when it is false, the count, flag
        // and selection of the row stay untouched.
        boolean login = host.onDiggComment(item);
        if (!login || viewHolder == null || viewHolder.diggLayout == null ||
            host.rootView == null) {
            return;
        }
        host.reportEvent("replier_digg_click");
        viewHolder.diggLayout.playAnimation();
        // The item is changed in place before the label is refreshed, so a digg count of 9 shows
        // the formatted value of 10 right away, without a reload.
        item.diggCount++;
        item.userDigg = true;
        viewHolder.diggLayout.setSelected(true);
        viewHolder.diggLayout.setText(ViewUtils.formatCount(item.diggCount));
    }

    @Override
    public void onReportClick(long commentId, long gdExtJson) {
        // Group id and ad id stay zero unless the host's detail data gives positive values.
        long groupId = 0;
        long adId = 0;
        if (host.detailData != null) {
            ArticleItem article = host.detailData.group;
            if (article != null && article.groupId > 0) {
                groupId = article.groupId;
            }
            if (host.adId > 0) {
                adId = host.adId;
            }
        }
        VideoReportDialog reportDialog
          = new VideoReportDialog(host.activity, commentId, gdExtJson, groupId, adId, null);
        reportDialog.show();
    }

    @Override
    public void onContentClick(View view, CommentItem2 item) {
        if (item == null || item.user == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // If a clickable span in the text already handled this touch, the content tap is
            // ignored, so a link tap does not also open the reply box.
            if (textView.getMovementMethod() instanceof SpanClickMovement) {
                SpanClickMovement spanClickMovement = (SpanClickMovement)
                  textView.getMovementMethod();
                if (spanClickMovement != null && spanClickMovement.isTouchHandled()) {
                    return;
                }
            }
        }
        // With no account manager, all the checks below are skipped and the reply box opens
        // directly.
        if (host.accountManager != null) {
            // A logged-out user gets the login dialog instead of a reply box.
            if (!host.accountManager.isLoggedIn()) {
                host.accountManager.showLoginDialog(host.activity, AccountLoginDialog.Source.COMMENT,
                  AccountLoginDialog.Position.DETAIL);
                return;
            } else if (host.accountManager.isLoggedIn() && item.user.hasBlockRelation()) {
                // A user in a block relation with the commenter gets a toast that says which side
                // blocked; a resource id of 0 is passed when neither flag is set.
                UIUtils.showToast(host.context, 0, item.user.isBlocking() ? R.string.user_toast_has_blocking
                  : item.user.isBlocked() ? R.string.user_toast_has_blocked : 0);
                return;
            } else if (host.accountManager.isLoggedIn()) {
                long userId = host.accountManager.getUserId();
                // Tapping your own comment offers deletion through the data manager instead of a
                // reply.
                if (userId == item.user.mUserId && host.dataManager != null) {
                    host.dataManager.confirmAndDelete(host.context, host.detailData, item, host.itemType);
                    return;
                }
            }
        }
        host.reportEvent("reply");
        // Builds a reply action for this item id, aimed at the tapped comment and its author.
        CommentAction action = new CommentAction(host.itemId, item.user, item, "", 0);
        action.setFlagged(host.replayComment);
        action.shareText = host.buildShareText(item);
        if (host.commentDialog != null) {
            // Passes false for the display mode, whereas the emoticon button passes true.
            host.commentDialog.setDisplayMode(false);
            host.commentDialog.showForUpdate(action, host.itemInfo);
        }
    }

    @Override
    public boolean onLongClick(CommentItem2 item) {
        // A long press always shows a dialog with a single copy entry and returns true to consume
        // the event.
        AlertDialogBuilder builder
          = host.articleService.createAlertDialog(host.context);
        builder.setTitle(R.string.comment_dlg_op_title);
        builder.setItems(new String[]{host.context.getString(R.string.comment_dlg_op_cppy)},
          new CopyCommentClickListener(this, item));
        builder.setCancelable(true);
        builder.show();
        return true;
    }
}
