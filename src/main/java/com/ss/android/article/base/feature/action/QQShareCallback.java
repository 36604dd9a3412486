/*
 * Performs a QQ-side share of the helper's current actionInfo and logs how it ended. onShareReady
 * builds a QQShareHelper on the given activity and picks a path by actionInfo.actionType. It also
 * checks the concrete info class, so a type that doesn't match its class shares nothing.
 * onShareResult builds event params from the same info, the display mode and the channel, then
 * logs share_done or share_fail. withImage, inside and action are fixed when the callback is made.
 */
package com.ss.android.article.base.feature.action;

import android.app.Activity;

import com.ss.android.account.platform.AccountManager2;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.action.info.EntryActionInfo;
import com.ss.android.article.base.feature.action.info.UgcVideoActionInfo;
import com.ss.android.article.base.feature.action.qq.QQShareActivity;
import com.ss.android.article.base.feature.action.qq.QQShareHelper;
import com.ss.android.article.base.feature.action.util.ActionLogHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.subscribe.EntryItem;

import org.json.JSONObject;

class QQShareCallback implements QQShareActivity.QQShareCallback {
    final VideoActionHelper host;
    /**
     * withImage is passed to each share call, inside picks the icon_seat value, and action
     * supplies the platform label and share style for logging.
     */
    final boolean withImage;
    final boolean inside;
    final VideoActionDialog.Action action;

    QQShareCallback(
            VideoActionHelper videoActionHelper, boolean isWithImage, boolean isInside,
            VideoActionDialog.Action channelId) {
        host = videoActionHelper;
        withImage = isWithImage;
        inside = isInside;
        action = channelId;
    }

    @Override
    public void onShareReady(Activity context) {
        // With no actionInfo there is nothing to share, so no QQShareHelper is created.
        if (null == host.actionInfo) {
            return;
        }

        QQShareHelper helper = new QQShareHelper(context);
        switch (host.actionInfo.actionType) {
            case ARTICLE:
                if (host.actionInfo instanceof ArticleActionInfo) {
                    ArticleActionInfo articleActionInfo = (ArticleActionInfo) host.actionInfo;
                    Article article = articleActionInfo.article;
                    // A null article skips the share without any notice.
                    if (null != article) {
                        ActionDispatcher dispatcher = new ActionDispatcher(context);
                        helper.setStatsHelper(dispatcher);
                        helper.setItemId(articleActionInfo.time);
                        helper.shareArticle(article.buildShareData(), withImage);
                    }
                }
                break;
            case UGC:
                // Unlike the article and video paths, entries get no stats dispatcher or item id,
                // only the subscribed flag.
                if (host.actionInfo instanceof EntryActionInfo) {
                    EntryActionInfo entryActionInfo = (EntryActionInfo) host.actionInfo;
                    helper.setRecommend(entryActionInfo.subscribed);
                    helper.shareEntry(entryActionInfo.entry, withImage);
                }
                break;
            case AD:
            // AD and UGCVIDEO take the same path, and both need a UgcVideoActionInfo with a
            // non-null entity.
            case UGCVIDEO:
                if (host.actionInfo instanceof UgcVideoActionInfo) {
                    UgcVideoActionInfo ugcVideoActionInfo = (UgcVideoActionInfo) host.actionInfo;
                    if (null != ugcVideoActionInfo.entity) {
                        ActionDispatcher dispatcher = new ActionDispatcher(context);
                        helper.setStatsHelper(dispatcher);
                        helper.setItemId(ugcVideoActionInfo.time);
                        helper.shareArticle(ugcVideoActionInfo.entity.buildShareData(), withImage);
                    }
                }
                break;
        }
    }

    @Override
    public void onShareResult(boolean success) {
        // extra starts empty. For an article it is replaced by getArticleLogParams, and everything
        // appended later goes into that object.
        JSONObject extra = new JSONObject();
        if (host.actionInfo instanceof ArticleActionInfo) {
            Article article = ((ArticleActionInfo) host.actionInfo).article;
            if (null != article) {
                extra = ActionLogHelper.getArticleLogParams(article);
            }
        } else if (host.actionInfo instanceof EntryActionInfo) {
            EntryItem item = ((EntryActionInfo) host.actionInfo).entry;
            if (null != item) {
                EventParamsBuilder.appendParams(extra, "author_id",
                        String.valueOf(item.getUserId()));
            }
        } else if (host.actionInfo instanceof UgcVideoActionInfo) {
            UGCVideoEntity entity = ((UgcVideoActionInfo) host.actionInfo).entity;
            // Every link in the chain can be null; if any is missing, author_id is left out but
            // the common params are still appended.
            if (null != entity
                    && null != entity.raw_data
                    && null != entity.raw_data.user
                    && null != entity.raw_data.user.info) {
                EventParamsBuilder.appendParams(extra,
                        "author_id", String.valueOf(entity.raw_data.user.info.user_id),
                        "article_type", "video");
            }
        }
        // article_type is appended as video for every kind of info, not only UGC video.
        EventParamsBuilder.appendParams(extra, "position", host.displayMode.position,
                "section", host.displayMode.section, "icon_seat",
                inside ? "inside" : "exposed", "fullscreen",
                host.displayMode.isFullscreen ? "fullscreen" : "notfullscreen",
                "share_platform", action.label, "article_type",
                "video", "format",
                ActionLogHelper.getShareStyle(action));
        ActionLogHelper.putCategory(extra, host.category, host.displayMode);
        AppLogger2.onEvent(success ? "share_done" : "share_fail", extra);
        // The red packet opens only on success and when AccountManager2.isAvailable holds for the
        // host activity.
        if (success && AccountManager2.isAvailable(host.activity)) {
            host.openRedPacket();
        }
    }

}
