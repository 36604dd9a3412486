/*
 * Static helpers that turn a ShareData into an Article and hand it to the QQ, Weixin or Weibo
 * share components, along with an analytics JSON built from ShareInfo. The QQ path starts
 * QQShareActivity with a QQShareCallback that logs the outcome later, while the Weixin and Weibo
 * paths pass the log JSON directly. The static displayStyle chooses the display mode passed for
 * Weixin and Weibo shares.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.detail.DetailEventTracker;
import com.ss.android.account.platform.AccountManager2;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.qq.QQShareActivity;
import com.ss.android.article.base.feature.action.weibo.WeiboShareActivity;
import com.ss.android.article.base.feature.action.weixin.WeixinShareHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.image.model.ImageInfo;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper2 {
    /**
     * 0 selects DETAIL_MORE; any other value, including the default 1, selects
     * DETAIL_BOTTOM_SHARE.
     */
    public static int displayStyle = 1;

    /**
     * When QQ is not installed, only a toast is shown; null share data does nothing. isQzone
     * selects start mode 1 for Qzone and 0 for QQ, and is also passed to the callback.
     */
    public static void shareToQQ(Activity activity, ShareInfo shareParams, ShareData shareDataN, boolean isQzone) {
        if (!AccountManager2.isQQInstalled(activity)) {
            UIUtils.displayToastWithIcon(activity, 0, R.string.toast_qq_not_install);
        } else if (shareDataN != null) {
            Article article = toArticle(shareDataN);

            if (article != null) {
                QQShareActivity.start(activity, isQzone ? 1 : 0, new QQShareCallback(article, isQzone, shareParams));
            }
        }
    }

    /**
     * Never returns null: a null ShareInfo gives an empty object. log_pb is always a nested object
     * holding at most impr_id. org.json's put removes a key whose value is null, so unset fields
     * are absent. A JSONException stops the filling early, and the partial object is returned.
     */
    static JSONObject buildLogJson(ShareInfo shareParams) {
        JSONObject jsonObject = new JSONObject();
        if (shareParams != null) {
            try {
                JSONObject logPb = new JSONObject();
                if (shareParams.logPb != null) {
                    logPb.put("impr_id", shareParams.logPb.impr_id);
                }
                jsonObject.put("log_pb", logPb);
                jsonObject.put("enter_from", shareParams.enterFrom);
                jsonObject.put("category_name", shareParams.categoryName);
                jsonObject.put("group_id", shareParams.groupId);
                jsonObject.put("group_source", shareParams.groupSource);
                jsonObject.put("item_id", shareParams.itemId);
                jsonObject.put("position", shareParams.position);
                jsonObject.put("share_platform", shareParams.sharePlatform);
                jsonObject.put("section", shareParams.section);
                jsonObject.put("icon_seat", shareParams.iconSeat);
                jsonObject.put("author_id", shareParams.authorId);
                jsonObject.put("article_type", shareParams.articleType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static void shareToWeixin(Activity activity, ShareInfo shareParams, ShareData shareDataN, boolean isTimeline) {
        // The helper is created even when shareDataN is null, but then nothing is shared. The
        // author id is fixed at 0, and isTimeline is passed as 1, otherwise 0.
        WeixinShareHelper helper = new WeixinShareHelper(activity);
        if (shareDataN != null) {
            helper.setDisplayMode(
                displayStyle == 0 ? VideoActionDialog.DisplayMode.DETAIL_MORE : VideoActionDialog.DisplayMode.DETAIL_BOTTOM_SHARE);
            helper.setAuthorId(0L);
            Article article = toArticle(shareDataN);
            JSONObject shareLogJsonObject = buildLogJson(shareParams);

            if (article != null) {
                helper.share(article.buildShareData(),
                    isTimeline ? 1 : 0,
                    new ActionDispatcher(activity),
                    DetailEventTracker.category, true, null, shareLogJsonObject);
            }
        }
    }

    public static void shareToWeibo(Activity activity, ShareInfo shareParams, ShareData shareDataN) {
        if (shareDataN != null) {
            VideoActionDialog.DisplayMode displayMode = displayStyle == 0 ?
                VideoActionDialog.DisplayMode.DETAIL_MORE : VideoActionDialog.DisplayMode.DETAIL_BOTTOM_SHARE;
            Article article = toArticle(shareDataN);
            JSONObject shareLogJsonObject = buildLogJson(shareParams);

            if (article != null) {
                // The icon seat is passed as inside, and the category comes from
                // DetailEventTracker.
                WeiboShareActivity.shareArticle(activity, article.buildShareData(),
                    displayMode, "inside",
                    DetailEventTracker.category, null, shareLogJsonObject);

            }
        }
    }

    /**
     * Returns null only for null input. The share data's media id becomes the article's group id
     * and its placeholder id becomes the item id. An image list is built only for a non-empty
     * image URL; otherwise mMiddleImage stays null.
     */
    public static Article toArticle(ShareData shareDataN) {
        Article article = null;
        if (shareDataN != null) {
            long groupId = shareDataN.getMediaId();
            long itemId = shareDataN.getPlaceholderId();
            String title = shareDataN.getTitle();
            String shareUrl = shareDataN.getShareUrl();
            String description = shareDataN.getDescription();
            String image = shareDataN.getImageUrl();
            ImageInfo imageInfo = null;
            if (!StringUtils.isEmpty(image)) {
                String gemUrlList = ImageInfo.grenImageUrlList(image);
                imageInfo = new ImageInfo("", gemUrlList);
            }

            article = new Article(groupId, itemId, 2);
            article.mMiddleImage = imageInfo;
            article.mTitle = title;
            article.mShareUrl = shareUrl;
            article.mAbstract = description;
            article.mVid = shareDataN.getVideoId();
        }
        return article;
    }
}
