/*
 * Sends FantasyShareContent to WeChat chat or moments through the WeChat SDK. Each share first
 * makes sure an IWXAPI instance exists and is registered. It then stores a WeixinShareEntry in the
 * app's shared static pendingEntry slot and builds and sends a SendMessageToWX request. Image
 * content is sent as an image object by file path; other content is sent as a webpage object with
 * a tagged share link and a thumbnail from the logo resource. The api and lastRegisterTime fields
 * are per-instance state kept between shares.
 */
package com.ss.android.module.fantasy;

import android.content.Context;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.weixin.WeixinShareEntry;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenretor.android.R;

public class WeixinShareHelper {
    private Context context;
    private IWXAPI api;
    private long lastRegisterTime = 0;

    public WeixinShareHelper(Context context) {
        // Only the application context is kept, so the helper never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    public boolean shareToMoments(FantasyShareContent fantasyShareContent,
                                  com.ss.android.article.base.feature.action.weixin.WeixinShareHelper.ShareResultCallback callback) {
        return shareInternal(fantasyShareContent, true, callback);
    }

    public boolean shareToWeixin(FantasyShareContent fantasyShareContent,
                                 com.ss.android.article.base.feature.action.weixin.WeixinShareHelper.ShareResultCallback callback) {
        return shareInternal(fantasyShareContent, false, callback);
    }

    private boolean shareInternal(FantasyShareContent fantasyShareContent, boolean timeline,
                                  com.ss.android.article.base.feature.action.weixin.WeixinShareHelper.ShareResultCallback callback) {
        if (!ensureApiRegistered()) {
            UIUtils.showToast(context, 0, R.string.toast_weixin_not_install);
            return false;
        }
        // Null content fails here without a toast, unlike the registration failure above.
        if (fantasyShareContent == null || api == null) {
            return false;
        }
        // Timeline is moments and session is one-to-one chat; the same scene value goes into both
        // the entry and the request.
        int scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WeixinShareEntry pendingEntry = new WeixinShareEntry(scene);
        pendingEntry.displayMode = VideoActionDialog.DisplayMode.COMPATIBLE;
        pendingEntry.callback = callback;
        // The entry is stored before sending. On failure it is cleared only if the slot still
        // holds this entry, so an entry stored by another share in the meantime is kept.
        com.ss.android.article.base.feature.action.weixin.WeixinShareHelper.pendingEntry = pendingEntry;
        if (!sendToWeixin(fantasyShareContent, scene)) {
            if (com.ss.android.article.base.feature.action.weixin.WeixinShareHelper.pendingEntry == pendingEntry) {
                com.ss.android.article.base.feature.action.weixin.WeixinShareHelper.pendingEntry = null;
            }
            return false;
        }
        // Returns true once the request is handed off. Errors while sending clear the pending
        // entry and return false.
        return true;
    }

    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private boolean ensureApiRegistered() {
        // The api is rebuilt and registered again when it is missing or when checkRegisterInterval
        // allows it; a failed registerApp drops the instance, so the next share tries again.
        if (api == null || checkRegisterInterval()) {
            api = WXAPIFactory.createWXAPI(context, APP_ID, true);
            if (!api.registerApp(APP_ID)) {
                api = null;
            }
        }
        return api != null;
    }

    private static final long REGISTER_INTERVAL = 1000 * 60 * 30; // 30mins

    // Returns true when the api should be registered again
    private boolean checkRegisterInterval() {
        // Returns false only when a time has been recorded and less than 30 minutes have passed
        // since it, and in that case refreshes the timestamp; a lastRegisterTime of zero counts as
        // never registered.
        if (lastRegisterTime != 0
                && System.currentTimeMillis() - lastRegisterTime < REGISTER_INTERVAL) {
            lastRegisterTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    private boolean sendToWeixin(FantasyShareContent fantasyShareContent, int scene) {
        try {
            if (api != null) {
                WXMediaMessage msg = new WXMediaMessage();
                WXMediaMessage.IMediaObject media = null;
                // When canShare() is true, an image message is sent by file path; otherwise a
                // webpage message is sent whose url is the share link tagged weixin for chat or
                // weixin_moments for moments.
                if (fantasyShareContent.canShare()) {
                    media = new WXImageObject();
                    ((WXImageObject) media).setImagePath(fantasyShareContent.getImage());
                } else {
                    media = new WXWebpageObject();
                    String url = VideoActionHelper.buildShareUrl(fantasyShareContent.getLink(),
                            scene == SendMessageToWX.Req.WXSceneSession ? "weixin" : "weixin_moments");
                    ((WXWebpageObject) media).webpageUrl = url;
                    ArticleMiscUtils.setThumbFromResource(context, msg, fantasyShareContent.getLogoRes());
                }
                msg.title = fantasyShareContent.getTitle();
                msg.description = fantasyShareContent.getContent();
                msg.mediaObject = media;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the current time in milliseconds, written as a string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = msg;
                api.sendReq(req);
            }
        } catch (Throwable th) {
            // Any Throwable raised while building or sending is reported as false, which makes
            // shareInternal clear the pending entry.
            return false;
        }
        return true;
    }
}
