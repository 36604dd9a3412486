/*
 * Builds QQ and QZone share payloads for articles and subscription entries and sends them through
 * AccountManager2 from the activity given at construction. shareArticle and shareEntry each check
 * their inputs and that QQ is installed, then pick the link, title, summary and optional image.
 * Both end in share, which tags the link with the target platform before dispatching. Only the
 * article path sends a stats event, and setStatsHelper and setItemId must be called before
 * shareArticle for that event to be sent with the right item id.
 */
package com.ss.android.article.base.feature.action.qq;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.platform.AccountManager2;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.subscribe.EntryItem;
import com.zenretor.android.R;

public class QQShareHelper {

	public static String logTag = "QQShareHelper";

	private Activity activity;
	private AppData appConfig;
	private ActionDispatcher statsHelper;
    /**
     * Sent with the article stats event; stays 0 unless setItemId is called first.
     */
    private long itemId = 0;
    /**
     * Stays empty when constructed without an activity; used as the article card title and passed
     * as the app name to both share calls.
     */
    private String appName = "";
    private boolean recommend = false;

	public QQShareHelper(Activity activity) {
		this.activity = activity;
		appConfig = AppData.getInstance();
		if (this.activity != null) {
		    appName = this.activity.getString(R.string.app_name);
		}
	}

	/**
	 * Share article
	 * 
	 * @param articleInfo
	 *            The article info data
	 * @param toQZone
	 *            true is share to QZone, otherwise share to QQ
	 */
	public void shareArticle(ArticleInfo articleInfo, boolean toQZone) {
	    // A missing dependency returns quietly with only a log line; only the QQ-not-installed
	    // case shows the user a toast.
	    if (activity == null || articleInfo == null || appConfig == null) {
	        Logger.w(logTag, "parameters is null for shareQQ");
	        return;
	    }
		if (!AccountManager2.isQQInstalled(activity)) {
			UIUtils.displayToast(activity, 0,
					R.string.toast_qq_not_install);
			return;
		}

		// 17: share to QZone, 15: share to QQ
		int eventType = toQZone ? 17
				: 15;
		// The event goes out before the share is attempted, so it is recorded even if the share
		// later fails or is cancelled.
		if (statsHelper != null) {
			statsHelper.dispatchAction(eventType, articleInfo.getActionItem(), itemId);
		}

		String url = articleInfo.getShareUrl(); // article URL
		// The card title is the app name, while the article headline is passed in the summary
		// position of share.
		String title = this.appName; // title
		String _title = articleInfo.getTitle(); // headline
		String nickname = this.appName + AccountManager2.getShareSuffix(); // label

		String imageUrl = null;
        // An image is attached only when the config value is positive, otherwise imageUrl stays
        // null. An article with no usable image gets the fixed default image instead of none.
        if (appConfig.getUseImageQqShare() > 0) {
            String _imageUrl = getImageUrl(articleInfo);
            if (StringUtils.isEmpty(_imageUrl)) {
                _imageUrl = "http://images.example/large/share_default";
            }
            imageUrl = _imageUrl;
        }

		share(toQZone, url, title, _title, imageUrl);
	}

	/**
	 * Share entry
	 * 
	 * @param entryItem
	 *            entry info
	 * @param toQZone
	 *            true is share to QZone, otherwise share to QQ
	 */
	public void shareEntry(EntryItem entryItem, boolean toQZone) {
        if (activity == null || entryItem == null || appConfig == null) {
            Logger.w(logTag, "parameters is null for shareQQ");
            return;
        }
        if (!AccountManager2.isQQInstalled(activity)) {
            UIUtils.displayToast(activity, 0,
                    R.string.toast_qq_not_install);
            return;
        }

		String url = entryItem.mShareUrl; // click url
        // The entry's name is formatted into the recommend title resource.
        String title = activity.getString(R.string.pgc_share_title_recommend_fmt,
                entryItem.mName); // title
        String _title = buildContent(entryItem, recommend); // headline

        String imageUrl = null;
        String _imageUrl = entryItem.mIconUrl;
        // Unlike the article path, an entry with an empty icon URL gets no image at all. The
        // default image is used only when a non-empty icon URL cannot be turned into a formatted
        // URL.
        if (appConfig.getUseImageQqShare() > 0 && !StringUtils.isEmpty(_imageUrl)) {
            String urlFormat = ImageInfo.getUrlFromImageInfo(new ImageInfo(_imageUrl, null), true);
            if (StringUtils.isEmpty(urlFormat)) {
                urlFormat = "http://images.example/large/share_default";
            }
            imageUrl = urlFormat;
        }

		share(toQZone, url, title, _title, imageUrl);
	}

	/**
	 * Share
	 * 
	 * @param toQZone
	 *            true is share to QZone, otherwise share to QQ
	 * @param url
	 *            link url
	 * @param title
	 *            headline
	 * @param summary
	 *            sub headline
	 * @param imageUrl
	 *            image url
	 */
	private void share(boolean toQZone, String url, String title, String summary, String imageUrl) {
	    // Both platforms receive the link rewritten by buildShareUrl with the tag qzone or qq, so
	    // the tag always matches the chosen target.
	    url = VideoActionHelper.buildShareUrl(url, toQZone ? "qzone" : "qq");
		if (toQZone) {
		    AccountManager2.shareToQZone(activity, url, title, summary, imageUrl, null, appName);
		} else {
		    AccountManager2.shareToQQ(activity, url, title, summary, imageUrl, null, appName);
		}
	}

	public void setItemId(long itemId) {
        this.itemId = itemId;
    }

	public void setStatsHelper(ActionDispatcher statsHelper) {
		this.statsHelper = statsHelper;
	}

	public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

	/**
	 * Get article image url
	 * @param articleInfo
	 * @return image url
	 */
    private String getImageUrl(ArticleInfo articleInfo) {
        // Each later source is tried only while imageUrl is still empty, so the first source that
        // yields a URL wins. A null articleInfo returns null, and shareArticle then falls back to
        // the default image.
        String imageUrl = null;
        if (articleInfo != null) {
            // 缩略图
            imageUrl = ImageInfo.getUrlFromImageInfo(articleInfo.getThumbImage(), false);
            // 重用多图列表中的图片
            if (StringUtils.isEmpty(imageUrl) && articleInfo.getImageList() != null
                    && articleInfo.getImageList().size() > 0) {
                // Stops at the first listed image with a non-empty URL. If every entry is empty,
                // imageUrl stays empty and the large image is tried next.
                for (ImageInfo imageInfo : articleInfo.getImageList()) {
                    imageUrl = ImageInfo.getUrlFromImageInfo(imageInfo, false);
                    if (!StringUtils.isEmpty(imageUrl)) {
                        break;
                    }
                }
            }
            // 大组图
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = ImageInfo.getUrlFromImageInfo(articleInfo.getLargeImage(), false);
            }
        }
        return imageUrl;
    }

    /**
     * Build content
     * @param entryItem
     * @param isRecommend
     * @return 公司信息，个人简介
     */
    private String buildContent(EntryItem entryItem, boolean isRecommend) {
        // Fills the format's two slots with the auth info plus a full-width comma (or empty when
        // there is none) and the description (or empty). For example, auth info "Editor" and
        // description "Writes daily" give "Editor，" and "Writes daily".
        if (entryItem == null) {
            return "";
        }
        return String.format(activity.getString(R.string.pgc_share_other_content_fmt),
                ActivityUtils.emptyToDefault(entryItem.mUserAuthInfo != null
                        && !TextUtils.isEmpty(entryItem.mUserAuthInfo.authInfo) ?
                        entryItem.mUserAuthInfo.authInfo + "，" : "", ""),
                ActivityUtils.emptyToDefault(entryItem.mDescription, ""));
    }
}
