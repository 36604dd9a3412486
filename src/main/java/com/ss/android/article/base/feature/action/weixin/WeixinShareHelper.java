/*
 * Builds WeChat share messages for articles, videos and media-account entries and sends them
 * through the WeChat SDK, registering the SDK client first when needed. share() fills per-share
 * fields (title, description, URL, image URL) and then either starts the moments picture-with-link
 * path, whose background tasks later reach prepareCoverFile, or calls shareWithLocalUrl.
 * shareWithLocalUrl may first download the cover on CoverDownloadThread, which calls it back with
 * no further download. It then stores a WeixinShareEntry in the static pendingEntry and calls
 * sendToWeixin, so WeixinEnterActivity can report the result. buildMessage, attachThumbnail and
 * createMediaObject read these instance fields, so each send uses the values from the most recent
 * share call.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.util.ActionLogHelper;
import com.ss.android.article.base.feature.action.util.ThumbnailHelper;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.subscribe.EntryItem;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenretor.android.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinShareHelper {

    /**
     * The value is 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long REGISTER_EXPIRE = 1000 * 60 * 30;
    private static final String TAG = "WeixinShareHelper";
    /**
     * Filled once by loadWxApiClass through reflection; it stays null if the class lookup fails.
     */
    private static Class<?> wxApiImplCommClass;
    private Context context;
    /**
     * This is static so WeixinEnterActivity, a separate component, can find the entry for the
     * latest send; each new send overwrites it.
     */
    public static WeixinShareEntry pendingEntry;
    private IWXAPI wxApi;
    private boolean isVideo;
    private long authorId;
    private AppData appSettings;
    private long lastRegisterTime = 0l;
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    /**
     * CoverDownloadThread reads this field to know which image to download.
     */
    String imageUrl = "";
    /**
     * Set by CoverDownloadThread to the downloaded file or to null; attachThumbnail prefers it
     * over imageUrl and clears it once used.
     */
    String coverPath;
    /**
     * JSON text with a "localUrl" deep link, placed in the app-extend object for session shares.
     */
    private String localUrlJson;
    private boolean isImageShare;
    private String sourceTag;
    private VideoActionDialog.DisplayMode displayMode;
    /**
     * Static and therefore shared by every helper instance, so the callback from the last share()
     * call is the one copied into the entry.
     */
    private static ShareResultCallback shareCallback;

    /**
     * True for article shares and false for entry-item shares; buildMessage uses it to choose the
     * moments title.
     */
    private boolean useTitleForTimeline = true;

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setDisplayMode(VideoActionDialog.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public static interface ShareResultCallback {
        public void onResult(boolean success);
    }

    public WeixinShareHelper(Context context) {
        // Only the application context is kept, so the helper never holds a reference to an
        // Activity.
        this.context = context.getApplicationContext();
        appSettings = AppData.getInstance();
    }

    public void share(ArticleInfo info, int shareType,
                      ActionDispatcher actionDispatcher, String sourceTag,
                      boolean iconSeat, ShareResultCallback callback, JSONObject logExtra) {
        // When the SDK client cannot be created or registered, a not-installed toast is shown and
        // nothing is sent.
        if (!ensureRegistered()) {
            UIUtils.displayToast(context, 0, R.string.toast_weixin_not_install);
            return;
        }
        if (null == info || wxApi == null || null == appSettings)
            return;
        // The video flag is stored as isImageShare and passed to ThumbnailHelper when the
        // thumbnail is built.
        this.isImageShare = info.isVideo();
        this.useTitleForTimeline = true;
        shareTitle = info.getTitle();
        this.sourceTag = sourceTag;
        shareCallback = callback;
        // For example, shareType 0 tags the URL with "weixin", and any other value, such as 1,
        // tags it with "weixin_moments".
        shareUrl = VideoActionHelper.buildShareUrl(info.getShareUrl(),
                (shareType == 0 ? "weixin" : "weixin_moments"));
        shareDescription = info.getAuthor();
        // The lookup is first run with the flag set to true; only if that yields an empty URL is
        // it run again with false.
        imageUrl = pickImageUrl(info, true);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = pickImageUrl(info, false);
        }
        // Action 12 is dispatched for moments (shareType 1) and 11 for any other type.
        int shareAction = shareType == 1 ? 12 : 11;
        if (actionDispatcher != null) {
            actionDispatcher.dispatchAction(shareAction, info.getItem(),
                    authorId);
        }

        // share picture if timeline is configed to share with pictures
        boolean imageShared = shareTimelineWithPicLink(info, shareType, shareUrl, iconSeat);

        // The local-URL share runs only when the picture-with-link path did not take over; that
        // path returns true once its tasks have started.
        if (!imageShared) {
            shareWithLocalUrl(info, shareType, iconSeat, true, logExtra);
        }
    }


    public static boolean isTimelineShareAvailable(ArticleInfo info) {
        // All four conditions must hold: an article with a cover image, WeChat installed, and a
        // positive picture-share setting.
        return info != null &&
                info.getCoverImage() != null &&
                AppInstallUtils.isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm") &&
                AppData.getInstance().getVideoWechatMomentsShareWithPic() > 0;
    }

    public static String getTimelineShareType() {
        // The same setting gates this; an empty string tells shareTimelineWithPicLink to give up.
        return AppData.getInstance().getVideoWechatMomentsShareWithPic() > 0 ?
                "picture_with_text" : "";
    }

    void shareWithLocalUrl(ArticleInfo info, int shareType, boolean iconSeat,
                           boolean trydowncover, JSONObject logExtra) {
        if (info == null)
            return;
        // The cover is downloaded first only when the image is not already in Fresco's disk cache
        // and the network is up; the thread later calls back with trydowncover false.
        if (trydowncover && !TextUtils.isEmpty(imageUrl)
                && !FileUtils2.fileExists(FrescoUtils.getDiskCacheFile(Uri.parse(imageUrl)))
                && LoginHelper.isNetworkAvailable()) {
            CoverDownloadThread thread = new CoverDownloadThread(this, "wxshare_download_cover", info, shareType, iconSeat, logExtra);
            thread.start();
            return;
        }
        // The download branch returns before this point, so share_type=original is added only once
        // per share, even when CoverDownloadThread calls back.
        if (shareType == 1) {
            if (!TextUtils.isEmpty(shareUrl)) {
                UrlBuilder urlBuilder = new UrlBuilder(shareUrl);
                urlBuilder.addParam("share_type", "original");
                shareUrl = urlBuilder.build();
            }
        }
        JSONObject obj = new JSONObject();
        try {
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://detail");
            urlBuilder.addParam("groupid", info.getGroupId());
            urlBuilder.addParam("item_id", info.getItemId());
            urlBuilder.addParam("aggr_type", info.getAggrType());
            urlBuilder.addParam("gd_label", "weixin_app_message");
            obj.put("localUrl", urlBuilder.build());
        } catch (JSONException e) {
            Logger.w("WeixinShareHelper",
                    "create Json execption" + e.toString());
        }
        localUrlJson = obj.toString();
        WeixinShareEntry entry = new WeixinShareEntry(shareType);
        // This branch reads displayMode's fields, so setDisplayMode must have been called with a
        // non-null value beforehand.
        if (logExtra == null) {
            entry.logExtra = ActionLogHelper.getActionLogParams(info);
            EventParamsBuilder.appendParams(entry.logExtra,
                    "section", displayMode.section,
                    "position", displayMode.position,
                    "fullscreen", displayMode.isFullscreen ? "fullscreen" : "notfullscreen",
                    "icon_seat", iconSeat ? "inside" : "exposed",
                    "format", ActionLogHelper.getShareStyleByIndex(shareType),
                    "article_type", "video");
            ActionLogHelper.putCategory(entry.logExtra, sourceTag, displayMode);
        } else {
            entry.logExtra = logExtra;
            EventParamsBuilder.appendParams(entry.logExtra,
                    "format", ActionLogHelper.getShareStyleByIndex(shareType));
        }
        entry.displayMode = displayMode;
        if (shareCallback != null) {
            entry.callback = shareCallback;
        }
        // The entry must be stored before sendReq so the response handler can find it.
        WeixinShareHelper.pendingEntry = entry;
        sendToWeixin(shareType);
        coverPath = null;
    }

    private boolean shareTimelineWithPicLink(final ArticleInfo info, int shareType, String shareUrl, boolean iconSeat) {
        if (shareType != 1) {
            return false;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            return false;
        }

        if (!isTimelineShareAvailable(info)) {
            return false;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            return false;
        }
        // The image object already attached to the cover is used when present; otherwise one is
        // built from the image info.
        Image coverImg = info.getCoverImage().mImage != null ? info.getCoverImage().mImage :
                ImageInfo.createImage(info.getCoverImage());
        if (coverImg == null || TextUtils.isEmpty(coverImg.url)) {
            return false;
        }
        String coverUrl = coverImg.url;
        UrlBuilder urlBuilder = new UrlBuilder(shareUrl);
        String shareType1 = getTimelineShareType();
        if (TextUtils.isEmpty(shareType1)) {
            return false;
        }
        urlBuilder.addParam("share_type", shareType1);
        // Only the local copy of the URL gets share_type, and the shareUrl field is left
        // unchanged.
        shareUrl = urlBuilder.build();

        if (Logger.debug()) {
            Logger.d(TAG, "shareTimelineWithPicLink:" + shareUrl);
        }

        // The reference stays empty when there is no live top activity, so the tasks can tell
        // whether a dialog was shown.
        AtomicReference<Dialog> dlgRef = new AtomicReference<Dialog>();
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            ProgressDialog dlg = DialogFactory.createProgressDialog(activity);
            dlg.setMessage(activity.getResources().getString(R.string.load_dex_waiting));
            dlg.show();
            dlgRef.set(dlg);
        }

        final ShareTaskParams shareTaskParams = new ShareTaskParams();
        shareTaskParams.shortUrl = shareUrl;
        shareTaskParams.shareInfo = info;
        shareTaskParams.shareType = shareType;
        shareTaskParams.fromInside = iconSeat;
        shareTaskParams.dialogRef = dlgRef;
        String cachePath = EnvironmentUtils.getExternalCachePath(BaseApplication.getInstance());
        shareTaskParams.coverFilePath = cachePath + "/wxshare_cover.png";
        shareTaskParams.imageFilePath = cachePath + "/wxshare_img.png";
        // Both tasks receive the same params object.
        ShareTextTask shareShortUrlThread = new ShareTextTask(this, "wxshare_query_shorturl", shareUrl, shareTaskParams);
        shareShortUrlThread.start();

        // After this line, the cover task's params have imageFilePath pointing to the cover file.
        shareTaskParams.imageFilePath = shareTaskParams.coverFilePath;
        ShareCoverTask thread = new ShareCoverTask(this, "wxshare_download_cover", coverUrl, shareTaskParams, cachePath);
        thread.start();

        return true;
    }

    /**
     * Called with the params filled by the background tasks. When the cover file exists, it posts
     * a ShareNotifyTask to the main thread. After the dimension check it always posts a
     * DismissDialogTask that carries the success flag.
     */
    void prepareCoverFile(ShareTaskParams params) {
        if (params == null || params.shareInfo == null) {
            return;
        }

        int width = params.width;
        int height = params.height;
        // If either dimension is zero, it returns before anything is posted.
        if (width == 0 || height == 0) {
            return;
        }

        boolean shareSuccessful = false;
        try {
            if (FileUtils2.pathExists(params.coverFilePath)) {
                ShareNotifyTask notifyTask = new ShareNotifyTask(this, params);
                try {
                    Runtime rt = Runtime.getRuntime();
                    // chmod a+r gives every user read access to the image file; any failure is
                    // ignored, and the share continues.
                    String cmd = "chmod a+r " + params.imageFilePath;
                    rt.exec(cmd);
                } catch (Throwable e1) {
                }
                BaseApplication.getMainHandler().post(notifyTask);
                shareSuccessful = true;
            }
        } catch (Throwable e) {
            Logger.throwException(e);
        }

        DismissDialogTask dismissTask = new DismissDialogTask(this, params, shareSuccessful);
        BaseApplication.getMainHandler().post(dismissTask);
    }

    /**
     * Shares a media-account entry instead of an article. It needs displayMode to be set, and it
     * neither sets a result callback nor downloads a cover first.
     */
    public void shareEntryItem(EntryItem entryItem, int shareId, long authorId) {
        if (!ensureRegistered()) {
            UIUtils.displayToast(context, 0, R.string.toast_weixin_not_install);
            return;
        }
        if (null == entryItem || null == wxApi || null == this.appSettings
                || null == displayMode) {
            Logger.w(TAG, "shareUgc entryItem is null");
            return;
        }
        this.useTitleForTimeline = false;
        boolean timeline = (shareId == 1);
        // For example, shareId 1 (moments) uses the pgc_share_title_fmt template, and any other id
        // uses the recommend template; both are filled with the entry's name.
        shareTitle = context
                .getString(
                        (timeline ? R.string.pgc_share_title_fmt
                                : R.string.pgc_share_title_recommend_fmt),
                        entryItem.mName);
        // If auth info exists, it is followed by a full-width comma and then the entry
        // description; empty parts become empty strings.
        shareDescription = String.format(
                context.getString(R.string.pgc_share_other_content_fmt),
                ActivityUtils.defaultIfEmpty(((entryItem.mUserAuthInfo != null && !TextUtils
                        .isEmpty(entryItem.mUserAuthInfo.authInfo)) ? entryItem.mUserAuthInfo.authInfo
                        + "，" : ""), ""),
                ActivityUtils.defaultIfEmpty(entryItem.mDescription, ""));
        if (timeline) {
            // On moments, the title is prepended to the description, and because
            // useTitleForTimeline is false, buildMessage uses that description as the title.
            shareDescription = shareTitle + shareDescription;
        }
        shareUrl = VideoActionHelper.buildShareUrl(entryItem.mShareUrl,
                (timeline ? "weixin_moments" : "weixin"));
        imageUrl = entryItem.mIconUrl;

        JSONObject obj = new JSONObject();
        try {
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://media_account");
            urlBuilder.addParam("entry_id", entryItem.mId);
            urlBuilder.addParam("media_id", entryItem.mId);
            urlBuilder.addParam("gd_label", "weixin_app_message");
            obj.put("localUrl", urlBuilder.build());
        } catch (JSONException e) {
            if (Logger.debug())
                Logger.d(TAG, "entryItem exchange json err" + e.toString());
        }
        localUrlJson = obj.toString();
        // The authorId parameter hides the field; a negative value falls back to the entry's own
        // id.
        long auId = authorId;
        if (authorId < 0) {
            auId = entryItem.mId;
        }
        WeixinShareEntry entry = new WeixinShareEntry(shareId);
        entry.logExtra = EventParamsBuilder.buildParams(
                "category_name", "pgc",
                "section", "pgc_profile",
                "fullscreen", displayMode.isFullscreen ? "fullscreen" : "notfullscreen",
                "icon_seat", "inside",
                "format", ActionLogHelper.getShareStyleByIndex(shareId),
                "author_id", String.valueOf(auId),
                "article_type", "video");
        entry.displayMode = displayMode;
        WeixinShareHelper.pendingEntry = entry;
        sendToWeixin(shareId);
    }

    /**
     * Builds the media object and message for the scene and sends a SendMessageToWX request; the
     * result comes back later through WeixinEnterActivity.onResp.
     */
    private void sendToWeixin(int scene) {

        WXMediaMessage.IMediaObject mediaObject;
        try {
            // keeps the checked IOException handler valid
            if (false) {
                throw (IOException) null;
            }
            mediaObject = createMediaObject(scene);
            if (mediaObject != null) {
                WXMediaMessage msg = buildMessage(mediaObject, scene);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id of the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene;
                req.message = msg;
                wxApi.sendReq(req);
            }
        } catch (IOException e) {
            Logger.w("WeixinShareHelper", "get message execption" + e.toString());
        }
    }

    /**
     * Returns the first non-empty URL, checked in this order: cover image, avatar, thumbnail, then
     * the first entry of the image list. It returns null when the info is null or none of them
     * yields a URL.
     */
    private String pickImageUrl(ArticleInfo info, boolean image) {
        String url = null;
        if (info == null) {
            return null;
        }
        if (info.getCoverImage() != null) {
            url = ImageInfo.getUrlFromImageInfo(info.getCoverImage(), image);
        }
        if (StringUtils.isEmpty(url) && info.getAvatarImage() != null) {
            url = ImageInfo.getUrlFromImageInfo(info.getAvatarImage(), image);
        }
        if (StringUtils.isEmpty(url) && info.getThumbnailImage() != null) {
            url = ImageInfo.getUrlFromImageInfo(info.getThumbnailImage(), image);
        }
        if (StringUtils.isEmpty(url) && info.getImageList() != null
                && info.getImageList().size() >= 1) {
            url = ImageInfo.getUrlFromImageInfo(info.getImageList().get(0), image);
        }
        return url;
    }

    private WXMediaMessage buildMessage(
            WXMediaMessage.IMediaObject mediaObject, int shareType) {
        if (mediaObject == null) {
            Logger.w("WeixinShareHelper", "mediaObject is null");
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        // The thumbnail is attached first because attachThumbnail reads coverPath and then clears
        // it.
        attachThumbnail(msg);
        // The title is cut to 500 bytes and the description to 1000 bytes, and an empty result
        // falls back to the app name.
        String trimTitle = truncateToBytes(shareTitle, 500);
        String desc = truncateToBytes(shareDescription, 1000);
        msg.mediaObject = mediaObject;
        if (TextUtils.isEmpty(trimTitle)) {
            trimTitle = context.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(desc)) {
            desc = context.getString(R.string.app_name);
        }
        // A session share (shareType 0) always uses the title; for an entry-item moments share,
        // useTitleForTimeline is false, so the description becomes the title.
        String timelineTitle = useTitleForTimeline ? trimTitle : desc;
        msg.title = (shareType == 0 ? trimTitle : timelineTitle);
        msg.description = desc;
        return msg;
    }

    /**
     * Uses the downloaded coverPath when it is set and imageUrl otherwise. If no JPEG bytes can be
     * made, it logs an event and falls back to the app icon resource.
     */
    private void attachThumbnail(WXMediaMessage msg) {
        if (msg == null) {
            Logger.w("WeixinShareHelper", "addImage msg is null");
            return;
        }
        String thumbUrl;
        if (!TextUtils.isEmpty(coverPath)) {
            thumbUrl = coverPath;
        } else {
            thumbUrl = imageUrl;
        }
        byte[] thumb = ThumbnailHelper.toJpegBytes(thumbUrl, isImageShare);
        // coverPath is cleared whether or not a thumbnail was made, so a later share cannot reuse
        // this cover.
        coverPath = null;
        if (thumb == null) {
            EventTracker.onEvent(context, "ImageUtils", "getCachedImageBytes", 0l, 0l,
                    EventParamsBuilder.buildJson("image_url", imageUrl));
            ArticleMiscUtils.setThumbFromResource(context, msg, R.drawable.icon);
        } else {
            msg.thumbData = thumb;
        }
    }

    /**
     * Only session shares (0) can use the app-extend object with localUrlJson, and only when the
     * setting allows it; every other case sends a webpage object with shareUrl.
     */
    private WXMediaMessage.IMediaObject createMediaObject(int shareType) {
        WXMediaMessage.IMediaObject mediaObject;
        if (shareType == 0) {
            if (AppData.getInstance().isSharedExtendedObjectEnabled()) {
                mediaObject = new WXAppExtendObject();
                ((WXAppExtendObject) mediaObject).extInfo = localUrlJson;
            } else {
                mediaObject = new WXWebpageObject();
                ((WXWebpageObject) mediaObject).webpageUrl = shareUrl;
            }
        } else {
            mediaObject = new WXWebpageObject();
            ((WXWebpageObject) mediaObject).webpageUrl = shareUrl;
        }
        return mediaObject;
    }

    /**
     * Creates and registers a client when there is none or the registration has expired. A failed
     * registration leaves wxApi null and sends a diagnostic event with the signature check, the
     * register result, the signature hash and the app id. It returns true only when a client is
     * available.
     */
    private boolean ensureRegistered() {
        boolean registered = false;
        if (wxApi == null || isRegisterExpired()) {
            String appKey = appSettings.getWeixinAppId();

            boolean resp = false;
            if (!StringUtils.isEmpty(appKey)) {
                long time = System.currentTimeMillis();
                wxApi = WXAPIFactory.createWXAPI(context, appKey, true);
                resp = wxApi.registerApp(appKey);
                // Dropping the client means the next call tries to register again.
                if (!resp) {
                    wxApi = null;
                }
                Logger.d(TAG, "init Wx: " + (System.currentTimeMillis() - time));
            }

            if (wxApi != null) {
                registered = true;
            }

            if (!registered) {
                String signatureHash = AppLog.getSignatureHash(context);
                String signatureCheckResult = validateSignature();
                if (signatureHash == null) {
                    signatureHash = "failed_to_get_signature_hash";
                } else {
                    signatureHash = "signature_hash " + signatureHash;
                }

                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("validateAppSignatureResult", signatureCheckResult);
                    extraJson.put("registerResult", resp);
                    extraJson.put("signatureHash", signatureHash);
                    extraJson.put("wxAppId", appKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EventTracker.onEvent(context, "weixin_share", "wei_share_check", 0l, 0l, extraJson);
            }
        } else {
            registered = true;
        }
        return registered;
    }

    /**
     * Counts as expired unless an earlier time is recorded and less than 30 minutes old; each
     * check inside the window resets the timestamp to now.
     */
    private boolean isRegisterExpired() {
        if (lastRegisterTime != 0
                && (System.currentTimeMillis() - lastRegisterTime) < REGISTER_EXPIRE) {
            lastRegisterTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Calls WXApiImplComm.validateAppSignatureForPackage through reflection for the WeChat package
     * and turns the outcome into a short text for the diagnostic event.
     */
    private String validateSignature() {
        String validateResult = "None";

        loadWxApiClass();

        if (wxApiImplCommClass == null) {
            validateResult = "cannot get WXApiImplComm class";
        } else {
            Object ret = ReflectUtils.invokeStaticMethod(wxApiImplCommClass, "validateAppSignatureForPackage",
                    new Class[] { Context.class, String.class, boolean.class },
                    new Object[] { context, "com.tencent.mm", true }, new Object[0]);
            if (ret instanceof Boolean) {
                Boolean b = (Boolean) ret;

                if (b) {
                    validateResult = "validateAppSignature success";
                } else {
                    validateResult = "validateAppSignature failure";
                }
            } else {
                validateResult = "validateAppSignatureForPackage doesnot return boolean type";
            }
        }

        return validateResult;
    }

    /**
     * It is synchronized so that concurrent callers load the class once; a failed lookup leaves
     * the field null, so the next call tries again.
     */
    private static synchronized void loadWxApiClass() {
        if (wxApiImplCommClass == null) {
            try {
                wxApiImplCommClass = Class.forName("com.tencent.mm.sdk.openapi.WXApiImplComm");
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Shared state that carries one picture-with-link share through its background tasks to
     * prepareCoverFile and the main-thread tasks.
     */
    static class ShareTaskParams {
        int shareType;
        boolean fromInside;
        ArticleInfo shareInfo;
        String shortUrl;
        String coverFilePath;
        String imageFilePath;
        int width;
        int height;
        AtomicReference<Dialog> dialogRef;
    }


    /**
     * Cuts the text so that its default-charset encoding fits within maxBytes; empty text or a
     * limit of zero or less gives "". Example: with 10 characters of 3 bytes each and maxBytes 12,
     * halving goes 10→5 (15 bytes)→2 (6 bytes). The scan then moves up from 2 toward hBound 4 and
     * stops at 4, so substring(0, 3) returns 9 bytes.
     */
    private static String truncateToBytes(String text, int maxBytes) {
        if (StringUtils.isEmpty(text) || maxBytes <= 0) {
            return "";
        }

        int len = text.getBytes().length;
        if (len <= maxBytes) {
            return text;
        }

        int lBound = text.length();
        while (len > maxBytes) {
            lBound = lBound / 2;
            len = text.substring(0, lBound).getBytes().length;
        }
        int hBound = lBound * 2;
        while (lBound < hBound && text.substring(0, lBound).getBytes().length <= maxBytes) {
            lBound++;
        }

        return text.substring(0, lBound - 1);
    }

    /**
     * Sends an image to WeChat's timeline screen through an explicit intent and attaches the file
     * only if it exists. Any failure, such as a missing activity, is logged and makes the method
     * return false.
     */
    static boolean shareImageToTimeline(Context ctx, String filePath, String desc) {
        boolean result = true;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra("Kdescription", desc);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            File file = new File(filePath);
            if (file.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            ctx.startActivity(intent);
        } catch (Throwable e) {
            result = false;
            Logger.throwException(e);
        }
        return result;
    }

}
