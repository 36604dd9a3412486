/*
 * Shares one media item to an installed target app. The constructor prepares three ShareData
 * objects with different title and description texts. shareTo checks the target's package, sets
 * the channel on the matching ShareData and hands it to ShareHelper2. QQ, QZONE and WEIXIN_SESSION
 * all reuse sessionShare, so each of those calls overwrites its channel. ShareData also uses
 * buildShareUrl to add user, device and channel parameters to the media's share URL.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;
import com.ss.android.common.applog.AppLog;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.zenretor.android.R;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    private final Activity activity;
    private final Media media;
    private ShareData sessionShare;
    private ShareData timelineShare;
    private ShareData weiboShare;
    private static int maxTitleLength = 30;
    private static Map<ShareType, Integer> shareIconCodes = new HashMap();
    /**
     * QQ and QZONE map to the same package, as do both WEIXIN types, so one install check covers
     * each pair.
     */
    private static Map<ShareType, String> sharePackageNames = new HashMap();

    static {
        shareIconCodes.put(ShareType.WEIXIN_SESSION, Integer.valueOf(1));
        shareIconCodes.put(ShareType.WEIXIN_TIMELINE, Integer.valueOf(2));
        shareIconCodes.put(ShareType.QQ, Integer.valueOf(3));
        shareIconCodes.put(ShareType.WEIBO, Integer.valueOf(4));
        shareIconCodes.put(ShareType.QZONE, Integer.valueOf(5));
        sharePackageNames.put(ShareType.QQ, "com.tencent.mobileqq");
        sharePackageNames.put(ShareType.QZONE, "com.tencent.mobileqq");
        sharePackageNames.put(ShareType.WEIXIN_SESSION, "com.tencent.mm");
        sharePackageNames.put(ShareType.WEIXIN_TIMELINE, "com.tencent.mm");
        sharePackageNames.put(ShareType.WEIBO, "com.sina.weibo");
    }

    public ShareHelper(Media media, Activity activity) {
        this.media = media;
        this.activity = activity;
        // With null media, no ShareData is built.
        if (this.media != null) {
            String shortText = buildShareText(this.media.getText(), false);
            // sessionShare uses the default description with the author's name as its title, and
            // the media text built with isQuestion true as its description.
            this.sessionShare = new ShareData(activity, this.media, this.activity.getString(R.string.media_share_default_desc, new Object[]{authorName()}), buildShareText(this.media.getText(), true));
            this.timelineShare = new ShareData(activity, this.media, shortText, shortText);
            // The description embeds a share URL fixed here with channel "weibo", separate from
            // the URL that getShareUrl builds later.
            this.weiboShare = new ShareData(activity, this.media, shortText, activity.getString(R.string.media_share_weibo_desc, new Object[]{authorName(), buildShareUrl(activity, this.media, "weibo")}));
        }
    }

    public boolean isShareTargetInstalled(ShareType shareType) {
        PackageManager pkgMgr = this.activity.getApplicationContext().getPackageManager();
        boolean enabled = false;
        if (pkgMgr != null) {
            // Looks up the package for the type; a NameNotFoundException leaves the result false.
            String packageName = sharePackageNames.get(shareType);
            try {
                if (pkgMgr.getPackageInfo(packageName, 0) != null) {
                    enabled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return enabled;
    }

    /**
     * Returns true whenever the target's package is installed, whatever the ShareHelper2 call
     * does. The channel is set just before sharing so that getShareUrl reports it.
     */
    public boolean shareTo(ShareType type, ShareInfo shareInfo) {
        boolean result = false;
        if (isShareTargetInstalled(type)) {
            if (type == ShareType.WEIBO) {
                this.weiboShare.setChannel("weibo");
                ShareHelper2.shareToWeibo(this.activity, shareInfo, this.weiboShare);
            } else if (type == ShareType.WEIXIN_TIMELINE) {
                this.timelineShare.setChannel("weixin_moments");
                ShareHelper2.shareToWeixin(this.activity, shareInfo, this.timelineShare, true);
            } else if (type == ShareType.WEIXIN_SESSION) {
                this.sessionShare.setChannel("weixin");
                ShareHelper2.shareToWeixin(this.activity, shareInfo, this.sessionShare, false);
            } else if (type == ShareType.QQ) {
                this.sessionShare.setChannel("mobile_qq");
                ShareHelper2.shareToQQ(this.activity, shareInfo, this.sessionShare, false);
            } else if (type == ShareType.QZONE) {
                this.sessionShare.setChannel("qzone");
                ShareHelper2.shareToQQ(this.activity, shareInfo, this.sessionShare, true);
            }
            result = true;
        }
        return result;
    }

    /**
     * Text of up to 30 characters is used as is; a 45-character text is cut to characters 0..29
     * and placed inside the media_share_wm_desc format. Null or empty text falls back to the
     * question title when isQuestion is true, and otherwise to the default description with the
     * author's name.
     */
    private String buildShareText(String shareText1, boolean isQuestion) {
        if (shareText1 != null && shareText1.length() != 0) {
            return (shareText1 == null || shareText1.length() <= maxTitleLength) ? shareText1 : this.activity.getString(R.string.media_share_wm_desc, new Object[]{shareText1.substring(0, 30)});
        } else {
            return isQuestion ? this.activity.getString(R.string.media_share_wq_title) : this.activity.getString(R.string.media_share_default_desc, new Object[]{authorName()});
        }
    }

    /** The author's nick name, or "" for a media without an author. */
    String authorName() {
        return this.media.getAuthor() != null ? this.media.getAuthor().getNickName() : "";
    }

    public static String buildShareUrl(Context context, Media m, String channel) {
        // Returns "" when the context or media is null or the media has no share URL; otherwise it
        // adds four query parameters, with tt_from set to channel.
        if (context == null || m == null || StringUtils.isEmpty(m.getShareUrl())) {
            return "";
        }
        UrlBuilder urlBuilder = new UrlBuilder(m.getShareUrl());
        urlBuilder.addParam("share_ht_uid", UserManager.inst().getCurUserId());
        urlBuilder.addParam("did", AppLog.getDeviceId());
        urlBuilder.addParam("utm_medium", "toutiao_android");
        urlBuilder.addParam("tt_from", channel);
        return urlBuilder.toString();
    }
}
