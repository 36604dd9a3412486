/*
 * Drives a share and actions panel for videos, articles, user entries and ads. showDialog checks
 * the action info and stores it in fields together with the display mode, category, callback and
 * source tag. It then builds a VideoActionDialog whose click listener holds this helper, so the
 * package-private action methods below can be called later. Those methods take no item argument
 * and read the stored fields instead, so showDialog or shareToPlatform must run before any of
 * them. Each action branches on actionInfo.actionType, changes model flags and counters in place,
 * hands the work to ActionDispatcher, SubscribeManager or a share activity, and logs an AppLogger2
 * event whose position, section and category fields come from setLogParams. Static helpers map the
 * platform indices 0 to 4 to icons, labels and colors, add tracking parameters to share URLs, and
 * work out the order of the share row from a "!"-separated preference and the apps that are
 * installed.
 */
package com.ss.android.article.base.feature.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardHelper;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.platform.AccountManager2;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.download.VideoDownloader;
import com.ss.android.article.base.feature.action.info.ActionInfo;
import com.ss.android.article.base.feature.action.info.AdActionInfo;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.action.info.EntryActionInfo;
import com.ss.android.article.base.feature.action.info.UgcVideoActionInfo;
import com.ss.android.article.base.feature.action.qq.QQShareActivity;
import com.ss.android.article.base.feature.action.report.VideoReportDialog;
import com.ss.android.article.base.feature.action.util.ActionLogHelper;
import com.ss.android.article.base.feature.action.weibo.WeiboShareActivity;
import com.ss.android.article.base.feature.action.weixin.WeixinShareHelper;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.article.base.feature.redpacket.RedPacktActivity;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ToastUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineCacheService;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.alvabex.storage.sp.setting.PrefEditor;
import com.alvabex.storage.sp.setting.PrefItem;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves one host activity and holds the state of the most recent panel. Each
 * showDialog or shareToPlatform call overwrites the stored item, mode and category.
 */
public class VideoActionHelper {

    private static final String TAG = "VideoActionHelper";

    /**
     * Used as the context for every dialog, intent, toast, clipboard write and install check. It
     * may be null only in the sense that showDialog returns early when it is.
     */
    Activity activity;
    /**
     * The current item. Its actionType decides which subclass the action methods cast it to, so
     * actionType and the runtime class are expected to match.
     */
    ActionInfo actionInfo;
    VideoActionDialog.DisplayMode displayMode;
    /**
     * Hooks the owner can pass in. Within this class only onFollowChanged is called, from the two
     * follow methods, with the new follow state; the other methods are not called here.
     */
    public interface ActionCallback {
        void onFollowChanged(boolean follow);

        void onDismiss();

        void onRefresh();

        void onCancel();

        void onCopy();
    }

    /**
     * May be null, for example after the short show overload; every use below checks it first.
     */
    ActionCallback callback;

    /**
     * Set only by showDialog. The digg toggles refresh its count and icon when it is non-null. It
     * stays unset when only shareToPlatform has been used.
     */
    private VideoActionDialog actionDialog;
    /**
     * The feed category passed by the caller. setLogParams copies it into categoryName for the
     * feed, detail and player modes, using "" when it is null.
     */
    String category;
    /**
     * Stored by showDialog and passed to the report dialogs in showMoreDialog.
     */
    String sourceTag;

    /**
     * Only written by checkInstalledApps and read right after that call in shareToPlatform, so at
     * other times the values may be stale.
     */
    boolean qqInstalled;
    boolean wxInstalled;
    boolean weiboInstalled;

    /**
     * These four logging fields start as "" and are only rewritten by setLogParams. A display mode
     * that setLogParams does not handle leaves the values from an earlier action in place.
     */
    private String position = "";
    private String section = "";
    private String categoryName = "";
    private String enterFrom = "";

    /**
     * Only stores the activity. The click listener field is built during construction with this
     * instance.
     */
    public VideoActionHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * Passes null category and null callback, so no follow change is reported and categoryName
     * falls back to "" in the modes that use the category.
     */
    public void show(ActionInfo actionInfo, VideoActionDialog.DisplayMode displayMode, String tag) {
        showDialog(actionInfo, displayMode, null, null, tag);
    }

    /** Same as showDialog. */
    public void show(ActionInfo actionInfo, VideoActionDialog.DisplayMode displayMode,
            String category, ActionCallback callback, String tag) {
        // Forwards all five arguments unchanged.
        showDialog(actionInfo, displayMode, category, callback, tag);
    }

    /** A share item picked in an exposed share row; the same as shareToPlatform. */
    public void show(ActionInfo actionInfo, VideoActionDialog.DisplayMode displayMode,
            int platformIndex, String category) {
        // Forwards to shareToPlatform with the same index convention, 0 to 4, or -1 for none.
        shareToPlatform(actionInfo, displayMode, platformIndex, category);
    }

    /** Same as shareToPlatform. */
    public void showAt(ActionInfo actionInfo, VideoActionDialog.DisplayMode displayMode,
            int platformIndex, String category) {
        shareToPlatform(actionInfo, displayMode, platformIndex, category);
    }

    /**
     * Checks the item, records the panel state, and opens the dialog that matches the item type.
     * No dialog is shown for an unknown type or an item with missing data.
     */
    public void showDialog(ActionInfo actionInfo, VideoActionDialog.DisplayMode displayMode,
            String category, ActionCallback callback, String tag) {
        // Returning here before any field is set keeps the previous item and mode, so the action
        // methods still act on the last valid panel.
        if (activity == null || !isValidInfo(actionInfo)) {
            return;
        }
        // The fields must be set before the dialog exists, because the listener's actions read
        // them rather than taking the item as an argument.
        this.actionInfo = actionInfo;
        this.displayMode = displayMode;
        this.category = category;
        this.callback = callback;
        this.sourceTag = tag;

        switch (this.actionInfo.actionType) {
            case ARTICLE: {
                Article article = ((ArticleActionInfo) this.actionInfo).article;
                if (article == null) {
                    break;
                }
                // The info's time field is what goes into the dialog's author-id argument, here
                // and in the UGCVIDEO branch.
                long authorId = ((ArticleActionInfo) this.actionInfo).time;

                // If the offline cache module is not registered, the video counts as not cached
                // instead of failing.
                OfflineCacheService service = ModuleContainer.getService(OfflineCacheService.class);
                boolean isCached = service != null && service.isCached(article.mVid);
                // Follow state comes from the article's PGC user; an article without one shows as
                // not followed.
                boolean isFollowed = article.mPgcUser != null && article.mPgcUser.isSubscribed();

                actionDialog =
                        new VideoActionDialog(activity, dialogListener, displayMode, category,
                                article.mGroupId, authorId, isCached, isFollowed,
                                article.buildActionDialogData());
                actionDialog.show();
                break;
            }
            // UGC entries get the short constructor with no group id, cache, follow or item data.
            case UGC: {
                actionDialog = new VideoActionDialog(activity, dialogListener, displayMode);
                actionDialog.show();
                break;
            }
            // isValidInfo has already made sure adv is non-null. The ad id takes the group-id
            // slot, with 0 for the author and both the cached and followed flags false.
            case AD: {
                AppAdv18 adv = ((AdActionInfo) this.actionInfo).adv;

                actionDialog =
                        new VideoActionDialog(activity, dialogListener, displayMode, category,
                                adv.mId, 0L, false, false);
                actionDialog.show();
                break;
            }
            case UGCVIDEO: {
                // The instanceof check guards the cast, so a UGCVIDEO type carried by another info
                // class opens no dialog.
                if (actionInfo instanceof UgcVideoActionInfo) {
                    UgcVideoActionInfo info = (UgcVideoActionInfo) actionInfo;

                    long authorId = info.time;
                    UGCVideoEntity entity = info.entity;
                    if (entity == null || entity.raw_data == null) {
                        break;
                    }

                    UGCVideoEntity.UGCVideo rawData = entity.raw_data;
                    boolean followed = false;
                    // The user's follow state is resolved from the shared EntryItem cache first.
                    // Only when no entry is cached and the raw relation exists is a new entry
                    // created and seeded from is_following. For example, is_following = 1 with no
                    // cached entry creates an entry marked subscribed, and followed becomes true.
                    // With no cached entry and no relation, followed stays false.
                    if (rawData.user != null && entity.raw_data.user.info != null) {
                        long userId = entity.raw_data.user.info.user_id;
                        EntryItem entryItem = EntryItem.optObtain(userId);
                        if (entryItem == null && rawData.user.relation != null) {
                            followed = rawData.user.relation.is_following > 0;
                            entryItem = EntryItem.obtain(userId);
                            entryItem.setSubscribed(followed);
                        }
                        // Reading back from the entry means a follow made elsewhere in the app
                        // takes priority over the stale raw relation.
                        if (entryItem != null) {
                            followed = entryItem.isSubscribed();
                        }
                    }

                    actionDialog =
                            new VideoActionDialog(activity, dialogListener, displayMode, category, entity.mGroupId,
                                    authorId, false, followed, entity.buildActionDialogData());
                    actionDialog.show();
                }
                break;
            }
            // Any other type opens no dialog, but the fields above are already stored.
            default:
                break;
        }
    }

    boolean enabled;
    /**
     * Holds the ShareCheckCallback that shareToWeixin registers with ActivityStack for article
     * shares when red packets are enabled.
     */
    ActivityStack.ForegroundListener appListener;

    /**
     * Shares straight from an exposed share row without opening the dialog. Index 0 is moments, 1
     * is WeChat, 2 is QQ, 3 is QZone and 4 is Weibo. callback and sourceTag are not touched here,
     * so they keep the values from the last showDialog.
     */
    public void shareToPlatform(ActionInfo actionInfo, VideoActionDialog.DisplayMode displayMode,
            int platformIndex, String category) {
        this.actionInfo = actionInfo;
        this.displayMode = displayMode;
        this.category = category;
        // The item, mode and category are stored even for -1, which does nothing else.
        if (platformIndex == -1) {
            return;
        }
        VideoActionDialog.Action tempAction = null;
        // Index 0 sends platform code 1 to shareToWeixin and index 1 sends code 0, so the row
        // index and the share helper's code are swapped for the two Weixin targets.
        if (platformIndex == 0) {
            tempAction = VideoActionDialog.Action.WX_MOMENTS;
            shareToWeixin(1, false, category);
        } else if (platformIndex == 1) {
            tempAction = VideoActionDialog.Action.WECHAT;
            shareToWeixin(0, false, category);
        } else if (platformIndex == 2) {
            tempAction = VideoActionDialog.Action.QQ;
            shareToQQ(tempAction, false, false);
        } else if (platformIndex == 3) {
            tempAction = VideoActionDialog.Action.QZONE;
            shareToQQ(tempAction, true, false);
        } else if (platformIndex == 4) {
            // shareToWeibo reads actionInfo.actionType directly. Any throwable is caught and
            // tempAction is cleared, so a failed Weibo share neither reorders the row nor logs an
            // event.
            try {
                tempAction = VideoActionDialog.Action.WEIBO;
                shareToWeibo("exposed");
            } catch (Throwable t) {
                Logger.d(TAG, "weibo share exception: " + t.toString());
                tempAction = null;
            }
        }

        // Only indices 0 to 4 set tempAction, so any other index shares nothing, reorders nothing
        // and logs nothing.
        if (tempAction != null) {
            // With per-channel ordering on, the tapped platform moves to the front of the saved
            // order only if its app is installed. For example, tapping QZone (3) with QQ missing
            // leaves the order unchanged.
            if (AppSettings.getInstance().isShareChannelIndividual()) {
                checkInstalledApps();
                if (((platformIndex == 0 || platformIndex == 1) && wxInstalled)
                        || ((platformIndex == 2 || platformIndex == 3) && qqInstalled)
                        || (platformIndex == 4 && weiboInstalled)) {
                    moveToFront(platformIndex);
                }
            }
            // Article items start from their action-dialog log params; all other types start from
            // an empty object. This reads article without a null check, so an ArticleActionInfo
            // must carry an article here.
            JSONObject obj = this.actionInfo instanceof ArticleActionInfo
                    ? ActionLogHelper.getActionLogParams(((ArticleActionInfo) this.actionInfo).article.buildActionDialogData())
                    : new JSONObject();
            // displayMode must be non-null here because its position, section and isFullscreen are
            // read directly.
            EventParamsBuilder.appendParams(obj, "position", this.displayMode.position, "section",
                    this.displayMode.section, "icon_seat", "exposed", "fullscreen",
                    (this.displayMode.isFullscreen ? "fullscreen" : "notfullscreen"),
                    "share_platform", tempAction.label, "format", ActionLogHelper.getShareStyle(tempAction));
            ActionLogHelper.putCategory(obj, category, displayMode);
            AppLogger2.onEvent("rt_share_to_platform", obj);
        }
    }

    /**
     * Refreshes the three install flags. Weixin and Weibo are looked up by package name, and QQ
     * through the account manager.
     */
    final void checkInstalledApps() {
        wxInstalled = AppInstallUtils.isAppInstalled(activity, "com.tencent.mm");
        qqInstalled = AccountManager2.isQQInstalled(activity);
        weiboInstalled = AppInstallUtils.isAppInstalled(activity, "com.sina.weibo");
    }

    /**
     * Rewrites the saved "!"-joined order with the target first. For example, saved "2!0!1" and
     * target 1 give [2,0,1], then [2,0] after the removal, then [1,2,0], which is saved as
     * "1!2!0". An empty saved order gives just "4" for target 4.
     */
    void moveToFront(int targetPlatformIndex) {
        List<Integer> tempList = getSavedPlatformOrder();
        // getSavedPlatformOrder returns an empty list rather than null, so an empty preference
        // still reaches the insert below.
        if (tempList == null) {
            return;
        }
        if (tempList.size() > 0 && tempList.contains(targetPlatformIndex)) {
            // Only the first matching entry is removed, then the loop stops.
            for (int i = 0; i < tempList.size(); i++) {
                if (targetPlatformIndex == tempList.get(i)) {
                    tempList.remove(i);
                    break;
                }
            }
        }
        tempList.add(0, targetPlatformIndex);
        // Joins with "!" between entries and none after the last, matching the format that
        // getSavedPlatformOrder and getSharePlatformOrder split on.
        String order = "";
        if (tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                if (i == tempList.size() - 1) {
                    order = order + tempList.get(tempList.size() - 1);
                } else {
                    order = order + tempList.get(i) + "!";
                }
            }
        }
        ((PrefEditor) AppSettings.getInstance().installShareOrder).setValue(order.trim().toString());
    }

    /**
     * platform is the WeixinShareHelper target code (1 for moments, 0 for chat, as shareToPlatform
     * passes it). Any exception during the share is logged and swallowed, so the caller always
     * returns normally.
     */
    void shareToWeixin(int platform, boolean hasButton, String category) {
        try {
            if (this.actionInfo == null) {
                return;
            }
            WeixinShareHelper weixinHelper = new WeixinShareHelper(activity);
            switch (this.actionInfo.actionType) {
                case ARTICLE: {
                    if (!(this.actionInfo instanceof ArticleActionInfo)) {
                        break;
                    }
                    ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
                    Article article = articleInfo.article;
                    if (article == null) {
                        break;
                    }
                    weixinHelper.setAuthorId(articleInfo.time);
                    weixinHelper.setDisplayMode(this.displayMode);
                    // This is the same condition under which openRedPacket proceeds, so the
                    // foreground listener is only registered where a red packet can follow the
                    // share.
                    if (RedPackHelper.getInstance().isRedPackEnabled(true)
                            && !VideoActionDialog.DisplayMode.UGC.equals(
                                    this.displayMode)
                            && !VideoActionDialog.DisplayMode.HOMEPAGE.equals(
                                    this.displayMode)
                            && !VideoActionDialog.DisplayMode.FEED_UGCVIDEO_MORE.equals(
                                    this.displayMode)) {
                        appListener = new ShareCheckCallback(this);
                        ActivityStack.addListener(appListener);
                    }
                    // Only the article path passes a WeixinShareCallback; the UGCVIDEO path below
                    // passes null for it.
                    weixinHelper.share(article.buildShareData(), platform,
                            new ActionDispatcher(activity), category, hasButton,
                            new WeixinShareCallback(this), null);
                    break;
                }
                case UGC: {
                    if (!(this.actionInfo instanceof EntryActionInfo)) {
                        break;
                    }

                    EntryActionInfo entryInfo = (EntryActionInfo) this.actionInfo;
                    // For entries the timestamp serves as both the helper's author id and the last
                    // argument to shareEntryItem.
                    weixinHelper.setAuthorId(entryInfo.timestamp);
                    weixinHelper.setDisplayMode(this.displayMode);
                    weixinHelper.shareEntryItem(entryInfo.entry, platform, entryInfo.timestamp);
                    break;
                }
                case UGCVIDEO: {
                    if (this.actionInfo instanceof UgcVideoActionInfo) {
                        UgcVideoActionInfo info = (UgcVideoActionInfo) this.actionInfo;
                        // A UGC video without an entity shares nothing and ends without an error.
                        if (info.entity == null) {
                        } else {
                            weixinHelper.setAuthorId(info.time);
                            weixinHelper.setDisplayMode(displayMode);
                            weixinHelper.share(info.entity.buildShareData(), platform, new ActionDispatcher(activity), category, hasButton, null, null);
                        }
                        break;
                    }
                    break;
                } // end-case
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.d(TAG, "weixin share exception: " + e.toString());
        }
    }

    /**
     * If QQ is missing, only a toast is shown. Otherwise QQShareActivity starts with mode 1 for
     * QZone and 0 for QQ, and a QQShareCallback that carries the chosen action.
     */
    void shareToQQ(VideoActionDialog.Action action, boolean isQZone, boolean shouldShowLoginDialog) {
        if (!AccountManager2.isQQInstalled(activity)) {
            UIUtils.displayToast(activity, 0,
                    R.string.toast_qq_not_install);
        } else {
            QQShareActivity.start(activity, isQZone == true ? 1 : 0,
                    new QQShareCallback(this, isQZone, shouldShowLoginDialog, action));
        }
    }

    /**
     * category here is the argument (shareToPlatform passes "exposed") and is sent next to the
     * stored this.category field. actionInfo is read without a null check, which is why
     * shareToPlatform wraps this call in a try.
     */
    void shareToWeibo(String category) {
        switch (this.actionInfo.actionType) {
            case ARTICLE: {
                if (!(this.actionInfo instanceof ArticleActionInfo)) {
                    break;
                }
                ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
                Article article = articleInfo.article;
                if (article == null) {
                    break;
                }
                // The share data comes from the article itself, and WeiboShareCallback is passed
                // only on this path.
                WeiboShareActivity.shareArticle(activity, article.buildShareData(), this.displayMode,
                        category, this.category, new WeiboShareCallback(this), null);
                break;
            }
            case UGC: {
                if (!(this.actionInfo instanceof EntryActionInfo)) {
                    break;
                }
                EntryActionInfo entryActionInfo = (EntryActionInfo) this.actionInfo;
                EntryItem item = entryActionInfo.entry;
                if (item != null) {
                    item.getUserId();
                }

                // The entry's text is built by buildPgcShareText and is "" when the entry is
                // missing; shareEntry still receives the possibly null item.
                String content = buildPgcShareText(entryActionInfo, "weibo");

                WeiboShareActivity.shareEntry(activity, content, item, this.displayMode);
                break;
            }
            // AD falls into the UGCVIDEO branch, but the instanceof check means an AdActionInfo
            // breaks out without sharing.
            case AD:
            case UGCVIDEO: {
                if (!(this.actionInfo instanceof UgcVideoActionInfo)) {
                    break;
                }
                UGCVideoEntity shareEntry = ((UgcVideoActionInfo) this.actionInfo).entity;
                if (shareEntry == null) {
                    break;
                }
                WeiboShareActivity.shareArticle(activity, shareEntry.buildShareData(),
                        this.displayMode, category, this.category, null, null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the red packet screen only under the same enabled check and mode exclusions used in
     * shareToWeixin.
     */
    public void openRedPacket() {
        if (!RedPackHelper.getInstance().isRedPackEnabled(true)
                || VideoActionDialog.DisplayMode.UGC.equals(this.displayMode)
                || VideoActionDialog.DisplayMode.HOMEPAGE.equals(this.displayMode)
                || VideoActionDialog.DisplayMode.FEED_UGCVIDEO_MORE.equals(this.displayMode)) {
            return;
        }

        // Non-article items send group id 0. The id always goes into the extra as a string, such
        // as "0".
        long groupId = 0;
        if (this.actionInfo.actionType == ActionInfo.ActionType.ARTICLE) {
            groupId = ((ArticleActionInfo) actionInfo).article.mGroupId;
        }
        Intent intent = new Intent(activity, RedPacktActivity.class);
        intent.putExtra("group_id", String.valueOf(groupId));
        activity.startActivity(intent);
    }

    /**
     * Puts a link for the current item on the clipboard and shows a confirmation toast. Article,
     * entry and UGC video links go through buildShareUrl with utm_source=copy_link, while ads copy
     * their raw web URL with no added parameters.
     */
    void copyLink() {
        ArticleInfo shareinfo = null;
        switch (this.actionInfo.actionType) {
            // The cast relies on actionType matching the info class, which isValidInfo assumed
            // when the panel was opened.
            case ARTICLE: {
                ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
                if (articleInfo.article != null) {
                    ClipboardHelper.copyText(activity, "", buildShareUrl(
                            articleInfo.article.mShareUrl, "copy_link"));
                }
                UIUtils.displayToast(BaseApplication.getInstance(), R.string.clip_sucess);
                break;
            }
            case UGC: {
                EntryActionInfo entryInfo = (EntryActionInfo) this.actionInfo;
                if (entryInfo.entry != null) {
                    ClipboardHelper.copyText(activity, "", buildShareUrl(
                            entryInfo.entry.mShareUrl, "copy_link"));
                }
                UIUtils.displayToast(activity, R.string.clip_sucess);
                break;
            }
            case AD: {
                AdActionInfo adInfo = (AdActionInfo) this.actionInfo;
                ClipboardHelper.copyText(activity, "", adInfo.adv.mWebUrl);
                UIUtils.displayToast(activity, R.string.clip_sucess);
                break;
            }
            // When the share data is null, the URL is "" and buildShareUrl returns "" for it, so
            // an empty string is copied.
            case UGCVIDEO: {
                if (this.actionInfo instanceof UgcVideoActionInfo) {
                    UGCVideoEntity shareEntry = ((UgcVideoActionInfo) this.actionInfo).entity;
                    if (shareEntry != null) {
                        shareinfo = shareEntry.buildShareData();
                        String shareUrl = shareinfo != null ? shareinfo.getShareUrl() : "";
                        ClipboardHelper.copyText(activity, "", buildShareUrl(shareUrl, "copy_link"));
                    }
                } else {
                    break;
                }
                UIUtils.displayToast(BaseApplication.getInstance(), R.string.clip_sucess);
            }
            default:
                break;
        }
    }

    /**
     * Builds the text for the system share sheet. The share format takes a title, a link and the
     * app download link, and the subject format takes the title.
     */
    void systemShare() {
        String text = activity.getString(R.string.system_share_fmt);
        String subject = activity.getString(R.string.share_subject_fmt);
        String downloadLink = activity.getString(R.string.app_download_link);

        switch (this.actionInfo.actionType) {
            case ARTICLE: {
                ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
                if (articleInfo.article != null) {
                    String url = buildShareUrl(articleInfo.article.mShareUrl, "native_share");

                    // For example, the article's title, its link tagged with
                    // utm_source=native_share, and the download link fill the three slots of
                    // system_share_fmt in that order.
                    String share = String.format(text,
                            articleInfo.article.mTitle,
                            url, downloadLink);
                    subject = String.format(subject,
                            articleInfo.article.mTitle);

                    sendSystemShare(share, subject);  // send system share
                }
                break;
            }
            case UGC: {
                EntryActionInfo entryInfo = (EntryActionInfo) this.actionInfo;

                // Entries use the built PGC text instead of a title. The tracked URL is appended
                // after a space only when the entry has a non-empty share URL, and the subject is
                // the app name.
                String title = buildPgcShareText(entryInfo, "native_share");
                if (entryInfo != null && entryInfo.entry != null && !TextUtils.isEmpty(entryInfo.entry.mShareUrl)) {
                    title = title + " " + buildShareUrl(entryInfo.entry.mShareUrl, "native_share");
                }

                sendSystemShare(title, activity.getString(R.string.app_name)); // send system share
                break;
            }
            case AD: {
                AdActionInfo adInfo = (AdActionInfo) this.actionInfo;

                // As in copyLink, ads share their raw web URL without tracking parameters.
                String url = adInfo.adv.mWebUrl;
                String share = String.format(text,
                        adInfo.adv.mTitle,
                        url, downloadLink);
                subject = String.format(subject,
                        adInfo.adv.mTitle);

                sendSystemShare(share, subject);  // send system share
                break;
            }
            case UGCVIDEO: {
                if (this.actionInfo instanceof UgcVideoActionInfo) {
                    UGCVideoEntity shareEntry = ((UgcVideoActionInfo) this.actionInfo).entity;
                    // A missing entity or missing share data skips the share entirely.
                    ArticleInfo shareinfo = shareEntry != null ? shareEntry.buildShareData() : null;
                    if (shareinfo != null) {
                        String url = buildShareUrl(shareinfo.getShareUrl(), "native_share");

                        String share = String.format(text, shareinfo.getTitle(),
                                url, downloadLink);
                        subject = String.format(subject, shareinfo.getTitle());

                        sendSystemShare(share, subject);  // send system share
                    }
                } else {
                    break;
                }
            }
            default:
                break;
        }
    }

    // send system share.
    private void sendSystemShare(String text, String subject) {
        try {
            // NEW_TASK is set on both the inner ACTION_SEND intent and the chooser that wraps it.
            // Any failure to start the chooser is only logged.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setType("text/plain");
            intent = Intent.createChooser(intent,
                    activity.getString(R.string.action_system_share));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.d(TAG, "system share exception: " + e.toString());
        }
    }

    /**
     * Toggles following of an article's PGC author. It needs the subscribe service, a network
     * connection and a PGC user with an entry, and it quietly returns when any of these is
     * missing.
     */
    void followAuthor() {
        if (this.actionInfo.actionType != ActionInfo.ActionType.ARTICLE) {
            return;
        }

        SubscribeManager subManager = ModuleContainer.getService(SubscribeManager.class);
        if (subManager == null) {
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.network_unavailable));
            return;
        }

        ArticleActionInfo actionInfoData = (ArticleActionInfo) this.actionInfo;
        Article article = actionInfoData.article;

        if (article == null || article.mPgcUser == null || article.mPgcUser.entry == null) {
            return;
        }

        // The state is read before anything changes, so every branch below acts on the opposite of
        // it. If it was false, the user is followed, the event is rt_follow and
        // onFollowChanged(true) is called.
        boolean isSubscribed = article.mPgcUser.entry.isSubscribed();
        if (subManager != null) {
            AccountLoginDialog.Position loginPosition = AccountLoginDialog.Position.OTHERS;
            // This maps the list modes to LIST and the detail and related modes to DETAIL, and
            // everything else stays OTHERS. displayMode must be non-null, since a switch on a null
            // enum throws.
            switch (this.displayMode) {
                case FEED_MORE:
                case HISTORY_MORE:
                case FAVORITE_MORE:
                    loginPosition = AccountLoginDialog.Position.LIST;
                    break;
                case DETAIL_MORE:
                case RELATED_MORE:
                    loginPosition = AccountLoginDialog.Position.DETAIL;
                    break;
                default:
                    break;
            }
            // The subscription flips here, before follow or unfollow is sent below.
            subManager.subscribeEntry(article.mPgcUser.entry, !isSubscribed, loginPosition);
        }
        if (!isSubscribed) {
            subManager.follow(article.mPgcUser);
            FollowHelper.onFollowSuccess(this.activity, article.mPgcUser.name,
                    article.mPgcUser.avatarUrl,
                    article.mPgcUser.userAuthInfo);
        } else {
            subManager.unfollow(article.mPgcUser);
            ToastUtils.showToast(activity, activity.getString(R.string.unfollow_success_tips));
        }

        // Called right before the event is built so position, section and categoryName match the
        // current mode.
        setLogParams(this.displayMode);

        String eventName = !isSubscribed ? "rt_follow" : "rt_unfollow";
        JSONObject event = new JSONObject();
        // follow_num is always "1" and follow_type is always "from_group" for this action.
        EventParamsBuilder.appendParams(event, "position", this.position, "section",
                this.section, "category_name",
                this.categoryName, "to_user_id",
                String.valueOf(article.mPgcUser.userId), "media_id",
                String.valueOf(article.mPgcUser.mediaId), "follow_type",
                "from_group", "group_id", String.valueOf(article.mGroupId),
                "item_id", String.valueOf(article.mItemId), "follow_num",
                String.valueOf(1));
        // Only the two player modes add fullscreen=fullscreen.
        if (VideoActionDialog.DisplayMode.FEED_PLAYER_MORE.equals(this.displayMode)
                || VideoActionDialog.DisplayMode.DETAIL_PLAYER_MORE.equals(this.displayMode)) {
            EventParamsBuilder.appendParams(event, new String[]{"fullscreen", "fullscreen"});
        }

        AppLogger2.onEvent(eventName, event);
        if (this.callback != null) {
            this.callback.onFollowChanged(isSubscribed == false);
        }
    }

    /**
     * Toggles following of a UGC video's author. The author is rebuilt as a PgcUser from the raw
     * user info so that the same SubscribeManager follow calls used for articles can take it.
     */
    void followUgcUser() {
        if (!(this.actionInfo instanceof UgcVideoActionInfo)) {
            return;
        }
        SubscribeManager subManager = ModuleContainer.getService(SubscribeManager.class);
        if (subManager == null) {
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.network_unavailable));
            return;
        }

        // -1 marks a missing user id. The follow goes ahead only when both the id and the info
        // were found.
        long userId = -1;
        UgcVideoActionInfo info = (UgcVideoActionInfo) this.actionInfo;
        UGCVideoEntity entity = info.entity;
        UGCVideoEntity.UserInfo userInfo = null;
        if (entity != null && entity.raw_data != null && entity.raw_data.user != null && entity.raw_data.user.info != null) {
            userId = entity.raw_data.user.info.user_id;
            userInfo = entity.raw_data.user.info;
        }
        if (userInfo != null && userId != -1) {
            // obtain creates the cached entry if none exists, so a user never seen before starts
            // as not subscribed and gets followed.
            EntryItem item = EntryItem.obtain(userId);
            boolean isSubscribed = item.isSubscribed();

            // The login position here is always LIST, whatever the display mode.
            subManager.subscribeEntry(item, !isSubscribed, AccountLoginDialog.Position.LIST);
            // The new PgcUser gets only its id, name and avatar from the raw data, so FollowHelper
            // receives whatever userAuthInfo a fresh PgcUser holds.
            PgcUser pgcUser = new PgcUser(userId);
            pgcUser.name = userInfo.name;
            pgcUser.avatarUrl = userInfo.avatar_url;
            pgcUser.entry.setUserId(userId);
            if (!isSubscribed) {
                subManager.follow(pgcUser);
                FollowHelper.onFollowSuccess(activity, pgcUser.name, pgcUser.avatarUrl, pgcUser.userAuthInfo);
            } else {
                subManager.unfollow(pgcUser);
                ToastUtils.showToast(activity, activity.getString(R.string.unfollow_success_tips));
            }

            setLogParams(this.displayMode);

            String eventName = !isSubscribed ? "rt_follow" : "rt_unfollow";
            JSONObject event = new JSONObject();
            // group_id and item_id come from the entity, which the null checks above proved
            // non-null.
            EventParamsBuilder.appendParams(event, "position", this.position, "section",
                    this.section, "category_name",
                    this.categoryName, "to_user_id",
                    String.valueOf(pgcUser.userId), "media_id",
                    String.valueOf(pgcUser.mediaId), "follow_type",
                    "from_group", "group_id", String.valueOf(entity.mGroupId),
                    "item_id", String.valueOf(entity.mItemId), "follow_num",
                    String.valueOf(1));

            AppLogger2.onEvent(eventName, event);

            if (this.callback != null) {
                this.callback.onFollowChanged(isSubscribed == false);
            }
        }
    }

    /**
     * Toggles the favorite flag of an article and updates its count in place before dispatching.
     * Non-article items, a missing network or a missing article do nothing.
     */
    void toggleFavorite() {
        if (this.actionInfo == null) {
            return;
        }

        if (this.actionInfo.actionType != ActionInfo.ActionType.ARTICLE) {
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.network_unavailable));
            return;
        }

        ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
        Article article = articleInfo.article;

        if (article == null) {
            return;
        }

        Long userId = articleInfo.time;
        ActionDispatcher dispatcher = new ActionDispatcher(activity);

        // The toggle is optimistic: the model changes at once, and removal floors the count at
        // zero. For example, a count of 0 with the flag set becomes -1 and is then clamped back to
        // 0. Removing and adding are sent with different dispatch codes.
        if (article.mUserRepin) {
            article.mUserRepin = false;
            article.mRepinCount--;
            if (article.mRepinCount < 0) {
                article.mRepinCount = 0;
            }
            dispatcher.dispatchActionWithExtra(19, article, null,
                    userId.longValue());
        } else {
            article.mUserRepin = true;
            article.mRepinCount++;
            dispatcher.dispatchActionWithExtra(18, article, null,
                    userId.longValue());
        }

        // The toast and the event name below read the flag after the toggle, so they describe the
        // new state.
        if (article.mUserRepin) {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.toast_favor));
        } else {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.toast_unfavor));
        }

        setLogParams(this.displayMode);

        JSONObject obj = new JSONObject();
        EventParamsBuilder.appendParams(obj, "category_name", this.categoryName, "group_id",
                String.valueOf(article.mGroupId), "enter_from",
                this.enterFrom, "item_id", String.valueOf(article.mItemId),
                "position", this.position, "section", this.section);
        // JSONObject.put can throw JSONException, and a failure only drops log_pb from the event.
        try {
            obj.put("log_pb", article.mLogPassBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (VideoActionDialog.DisplayMode.FEED_PLAYER_MORE.equals(this.displayMode)
                || VideoActionDialog.DisplayMode.DETAIL_PLAYER_MORE.equals(this.displayMode)) {
            EventParamsBuilder.appendParams(obj, new String[]{"fullscreen", "fullscreen"});
        }

        AppLogger2.onEvent(
                article.mUserRepin ? "rt_favorite" : "rt_unfavorite", obj);
    }

    /**
     * Maps a display mode to the four logging fields used by the follow, favorite and digg events.
     * A null mode or any mode without a case leaves the earlier values untouched. For example,
     * HISTORY_MORE gives position list, section point_panel, category video_history and enter_from
     * click_video_history.
     */
    private void setLogParams(VideoActionDialog.DisplayMode displayMode) {
        if (displayMode == null) {
            return;
        }
        switch (displayMode) {
            case FEED_MORE:
                this.position = "list";
                this.section = "point_panel";
                this.categoryName = (this.category != null ? this.category : "");
                this.enterFrom = "click_category";
                break;
            case HISTORY_MORE:
                this.position = "list";
                this.categoryName = "video_history";
                this.section = "point_panel";
                this.enterFrom = "click_video_history";
                break;
            case FAVORITE_MORE:
                this.position = "list";
                this.categoryName = "favorite";
                this.section = "point_panel";
                this.enterFrom = "click_favorite";
                break;
            case DETAIL_MORE:
                this.position = "detail";
                this.section = "point_panel";
                this.categoryName = (this.category != null ? this.category : "");
                this.enterFrom = "click_other";
                break;
            case RELATED_MORE:
                this.position = "list";
                this.section = "related_point_panel";
                this.categoryName = "related";
                this.enterFrom = "click_related";
                break;
            case UGC_MORE:
                this.position = "list";
                this.categoryName = "pgc";
                this.section = "point_panel";
                this.enterFrom = "click_pgc";
                break;
            case DETAIL_PLAYER_MORE:
            case FEED_PLAYER_MORE:
                // The player modes take their position from the stored this.displayMode rather
                // than the parameter. The callers always pass this.displayMode, so the two are the
                // same.
                this.position = this.displayMode != null ? this.displayMode.position : "";
                this.categoryName = (this.category != null ? this.category : "");
                this.section = "point_panel";
                this.enterFrom = "click_other";
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the like (digg) on an article, sends the change, logs it and refreshes the open
     * dialog. It uses the same guards and clamp-at-zero rule as toggleFavorite.
     */
    void toggleDigg() {
        if (this.actionInfo == null) {
            return;
        }

        if (this.actionInfo.actionType != ActionInfo.ActionType.ARTICLE) {
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(activity,
                    activity.getString(R.string.network_unavailable));
            return;
        }

        ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
        Article article = articleInfo.article;

        if (article == null) {
            return;
        }

        ActionDispatcher dispatcher = new ActionDispatcher(activity);
        Long userId = articleInfo.time;

        // Unliking and liking are sent with different dispatch codes. The flag and count change
        // before dispatch, so the dialog update below shows the new values.
        if (article.mUserDigg) {
            article.mUserDigg = false;
            article.mDiggCount--;
            if (article.mDiggCount < 0) {
                article.mDiggCount = 0;
            }
            dispatcher.dispatchAction(22, article,
                    userId.longValue());
        } else {
            article.mUserDigg = true;
            article.mDiggCount++;
            dispatcher.dispatchAction(1, article,
                    userId.longValue());
        }

        setLogParams(this.displayMode);

        // The like event is logged only when the article has a PGC user, because to_user_id comes
        // from it. The counter and dialog update happen either way.
        if (article.mPgcUser != null) {
            JSONObject obj = new JSONObject();
            EventParamsBuilder.appendParams(obj, "category_name", this.categoryName, "group_id",
                    String.valueOf(article.mGroupId), "enter_from",
                    this.enterFrom, "item_id", String.valueOf(article.mItemId),
                    "to_user_id", String.valueOf(article.mPgcUser.userId),
                    "section", this.section, "position", this.position);
            try {
                obj.put("log_pb", article.mLogPassBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (VideoActionDialog.DisplayMode.FEED_PLAYER_MORE.equals(this.displayMode)
                    || VideoActionDialog.DisplayMode.DETAIL_PLAYER_MORE.equals(
                    this.displayMode)) {
                EventParamsBuilder.appendParams(obj, new String[]{"fullscreen", "fullscreen"});
            }

            AppLogger2.onEvent(article.mUserDigg ? "rt_like"
                    : "rt_unlike", obj);
        }

        // Without an open dialog, for example after a shareToPlatform-only use, only the model
        // changes.
        if (this.actionDialog != null) {
            this.actionDialog.setDiggText(ViewUtils.formatCount(article.mDiggCount));
            this.actionDialog.setDiggIconId(article.mUserDigg ? R.drawable.material_ic_feed_digged
                    : R.drawable.material_ic_feed_digg);
        }
    }

    /**
     * Toggles the like (digg) on a UGC video using the raw action data. user_digg counts as liked
     * when it is above zero and is reset to exactly 0 or 1.
     */
    void toggleUgcDigg() {
        if (!(this.actionInfo instanceof UgcVideoActionInfo)) {
            return;
        }

        UGCVideoEntity entity = ((UgcVideoActionInfo) actionInfo).entity;
        if (entity == null || entity.raw_data == null || entity.raw_data.action == null) {
            return;
        }

        UGCVideoEntity.ActionData diggInfo = entity.raw_data.action;
        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(activity, activity.getString(R.string.network_unavailable));
            return;
        }

        ActionDispatcher dispatcher = new ActionDispatcher(activity);
        Long userId = ((UgcVideoActionInfo) this.actionInfo).time;

        // For example, user_digg = 1 and digg_count = 5 become 0 and 4. A count that is already 0
        // drops to -1 and is clamped back to 0.
        boolean isDigged = diggInfo.user_digg > 0;
        if (isDigged) {
            diggInfo.user_digg = 0;
            diggInfo.digg_count--;
            if (diggInfo.digg_count < 0) {
                diggInfo.digg_count = 0;
            }
            dispatcher.dispatchAction(22, entity,
                    userId.longValue());
        } else {
            diggInfo.user_digg = 1;
            diggInfo.digg_count++;
            dispatcher.dispatchAction(1, entity, userId.longValue());
        }

        setLogParams(this.displayMode);

        // to_user_id is logged as "-1" when the raw data carries no user info.
        long toUserId = -1;
        if (entity.raw_data.user != null && entity.raw_data.user.info != null) {
            toUserId = entity.raw_data.user.info.user_id;
        }
        JSONObject obj = new JSONObject();
        EventParamsBuilder.appendParams(obj, "category_name", this.categoryName, "group_id",
                String.valueOf(entity.mGroupId), "enter_from",
                this.enterFrom, "item_id", String.valueOf(entity.mItemId),
                "to_user_id", String.valueOf(toUserId),
                "section", this.section, "position", this.position);
        try {
            // log_pb is rebuilt as a JSON object that holds only impr_id, and it is left out when
            // the entity has no log_pb.
            if (entity.log_pb != null) {
                obj.put("log_pb", EventParamsBuilder.buildJson("impr_id", entity.log_pb.impr_id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The event name and dialog icon read user_digg after the toggle, so they describe the new
        // state.
        AppLogger2.onEvent(diggInfo.user_digg > 0 ? "rt_like" : "rt_unlike", obj);

        if (this.actionDialog != null) {
            this.actionDialog.setDiggText(ViewUtils.formatCount(diggInfo.digg_count));
            this.actionDialog.setDiggIconId(
                    diggInfo.user_digg > 0 ? R.drawable.material_ic_feed_digged : R.drawable.material_ic_feed_digg);
        }
    }

    /**
     * Starts an offline download for an article. It needs both the article and the
     * OfflineVideoInfo carried in the info's extra field.
     */
    void downloadArticle() {
        if (this.actionInfo.actionType != ActionInfo.ActionType.ARTICLE) {
            return;
        }

        ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
        Article article = articleInfo.article;
        OfflineVideoInfo videoInfo = articleInfo.extra;

        if (article == null || videoInfo == null) {
            return;
        }

        // Any non-zero ban value blocks the download with a toast.
        if (article.mBanDownload != 0) {
            ToastUtils.showToast(BaseApplication.getInstance(),
                    R.string.ban_download_tips);
            return;
        }

        // The downloader gets a LoginCallback holding this helper and checks login itself before
        // downloading.
        VideoDownloader downloader = new VideoDownloader(activity, article, videoInfo, new LoginCallback(this));

        downloader.checkLoginAndDownload();
    }

    /**
     * Opens the report dialog for the current item. The source string is "click_" plus the
     * category, or plus the mode's position when the category is empty. For example, category
     * "video" gives "click_video".
     */
    void showMoreDialog() {
        String position;
        if (TextUtils.isEmpty(category)) {
            position = this.displayMode.position;
        } else {
            position = category;
        }
        switch (this.actionInfo.actionType) {
            case ARTICLE: {
                ArticleActionInfo articleInfo = (ArticleActionInfo) this.actionInfo;
                // FEED_AD_MORE selects report type 5 and every other mode selects 3.
                int reportType = this.displayMode == VideoActionDialog.DisplayMode.FEED_AD_MORE
                        ? 5 : 3;
                VideoReportDialog reportDialog =
                        new VideoReportDialog(this.activity, articleInfo.article.buildActionDialogData(), 1,
                                reportType, "click_" + position, this.sourceTag);
                // Each item type gets its own listener class (ShareDoneCallback, ShareFailCallback
                // or ShareCancelCallback), all built with this helper.
                reportDialog.setReportListener(new ShareDoneCallback(this));
                reportDialog.show();
                break;
            }
            case AD: {
                AdActionInfo adInfo = (AdActionInfo) this.actionInfo;
                VideoReportDialog reportDialog =
                        new VideoReportDialog(this.activity,
                                adInfo.adv, 1, "click_" + position, sourceTag);
                reportDialog.setReportListener(new ShareFailCallback(this));
                reportDialog.show();
                break;
            }
            case UGCVIDEO: {
                if (this.actionInfo instanceof UgcVideoActionInfo) {
                    UGCVideoEntity entity = ((UgcVideoActionInfo) this.actionInfo).entity;
                    if (entity != null) {
                        int reportType = this.displayMode == VideoActionDialog.DisplayMode.FEED_AD_MORE
                                ? 5 : 3;
                        VideoReportDialog reportDialog =
                                new VideoReportDialog(this.activity, entity.buildActionDialogData(), 1,
                                        reportType, "click_" + position, sourceTag);
                        reportDialog.setReportListener(new ShareCancelCallback(this));
                        reportDialog.show();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The check depends on the type: each actionType needs its main payload to be non-null, and an
     * unknown type is invalid. The casts assume the info class matches its actionType.
     */
    private boolean isValidInfo(ActionInfo info) {
        if (info == null) {
            return false;
        }

        switch (info.actionType) {
            case ARTICLE:
                return ((ArticleActionInfo) info).article != null;
            case UGC:
                return ((EntryActionInfo) info).entry != null;
            case AD:
                return ((AdActionInfo) info).adv != null;
            case UGCVIDEO:
                return ((UgcVideoActionInfo) info).entity != null;
            default:
                return false;
        }
    }

    /**
     * action callback
     */
    private VideoActionDialog.ClickListener dialogListener = new ActionClickListener(this);

    /**
     * Returns "" when there is no entry. Otherwise it is the recommend title formatted with the
     * entry name, followed by the other-content text formatted with the auth info and description.
     * shareChannelType does not change the result.
     */
    private String buildPgcShareText(EntryActionInfo entryInfo, String shareChannelType) {
        if (entryInfo == null || entryInfo.entry == null) {
            return "";
        }
        // title text
        String title = activity.getString(R.string.pgc_share_title_recommend_fmt,
                entryInfo.entry.mName);

        String other = "";

        // "other content text" : auth_info, description
        String authInfo = "";
        if (entryInfo.entry != null && entryInfo.entry.mUserAuthInfo != null
                && !TextUtils.isEmpty(entryInfo.entry.mUserAuthInfo.authInfo)) {
            authInfo = entryInfo.entry.mUserAuthInfo.authInfo + "\uff0c";
        }

        other = String.format(activity.getString(R.string.pgc_share_other_content_fmt),
                ActivityUtils.valueOrDefault(authInfo, ""),
                ActivityUtils.valueOrDefault(entryInfo.entry.mDescription, ""));

        return title + other;
    }

    /**
     * Adds tracking parameters to a share URL and returns "" for an empty input. For example,
     * channel "weixin" adds wxshare_count=1, utm_source=weixin, utm_medium=android and
     * utm_campaign=client_share, while "copy_link" adds the same parameters except wxshare_count.
     */
    public static String buildShareUrl(String shareUrl, String shareChannelType) {

        String finalShareUrl = "";
        if (StringUtils.isEmpty(shareUrl)) {
            return finalShareUrl;
        }

        UrlBuilder builder = new UrlBuilder(shareUrl);

        if (!StringUtils.isEmpty(shareChannelType)
                && ("weixin".equals(shareChannelType) || "weixin_moments".equals(shareChannelType))) {
            builder.addParam("wxshare_count", 1);
        }

        // A null or empty channel omits utm_source, but utm_medium and utm_campaign are always
        // added.
        if (!StringUtils.isEmpty(shareChannelType)) {
            builder.addParam("utm_source", shareChannelType);
        }
        builder.addParam("utm_medium", "android");
        builder.addParam("utm_campaign", "client_share");

        finalShareUrl = builder.build();

        if (Logger.debug()) {
            Logger.d(TAG, "buildShareUrlWithParams: finalShareUrl = " + finalShareUrl);
        }

        return finalShareUrl;
    }

    /** Same as getPlatformIconRes. */
    public static int getShareIcon(Integer platform) {
        // Returns -1 for a null platform, and getPlatformIconRes also returns -1 for an index
        // outside 0 to 4.
        return platform != null ? getPlatformIconRes(platform) : -1;
    }

    /** Same as getPlatformTitleRes. */
    public static int getShareLabel(Integer platform, boolean hasClickBtn) {
        // Returns -1 for a null platform, and getPlatformTitleRes also returns -1 for an index
        // outside 0 to 4.
        return platform != null ? getPlatformTitleRes(platform, hasClickBtn) : -1;
    }

    /**
     * Maps a share index to its drawable: 0 moments, 1 WeChat, 2 QQ, 3 QZone, 4 Weibo, or -1 for
     * anything else.
     */
    public static int getPlatformIconRes(int platform) {
        int resId = -1;
        if (1 == platform) {
            resId = R.drawable.login_wechat;
        } else if (0 == platform) {
            resId = R.drawable.new_share_p_y_q;
        } else if (2 == platform) {
            resId = R.drawable.login_qq;
        } else if (3 == platform) {
            resId = R.drawable.new_share_q_q_k_j;
        } else if (4 == platform) {
            resId = R.drawable.login_sina;
        }
        return resId;
    }

    /**
     * hasClickBtn selects the finish_share_* label in place of the toolbar label, and an unknown
     * index gives -1.
     */
    public static int getPlatformTitleRes(int platform, boolean hasClickBtn) {
        int resId = -1;
        if (1 == platform) {
            resId = hasClickBtn ? R.string.finish_share_wechat : R.string.share_toolbar_wechat_208;
        } else if (0 == platform) {
            resId =  hasClickBtn ? R.string.finish_share_pyq : R.string.share_toolbar_pyq_208;
        } else if (2 == platform) {
            resId = hasClickBtn ? R.string.finish_share_qq : R.string.share_toolbar_qq_208;
        } else if (3 == platform) {
            resId = hasClickBtn ? R.string.finish_share_qqzone : R.string.share_toolbar_qqzone_208;
        } else if (4 == platform) {
            resId = hasClickBtn ? R.string.finish_share_weibo : R.string.share_toolbar_weibo_208;
        }
        return resId;
    }

    /**
     * Reverses getPlatformTitleRes by comparing the resolved strings with title. A null title or
     * no match gives -1, and the comparison order is 1, 0, 2, 3, 4, so the first equal string
     * wins.
     */
    public static int getPlatformIndex(Context context, String title, boolean hasClickBtn) {
        int index = -1;
        if (title != null) {
            if (context.getResources().getString(hasClickBtn ? R.string.finish_share_wechat : R.string.share_toolbar_wechat_208).equals(title)) {
                index = 1;
            } else if (context.getResources().getString(hasClickBtn ? R.string.finish_share_pyq : R.string.share_toolbar_pyq_208).equals(title)) {
                index = 0;
            } else if (context.getResources().getString(hasClickBtn ? R.string.finish_share_qq : R.string.share_toolbar_qq_208).equals(title)) {
                index = 2;
            } else if (context.getResources().getString(hasClickBtn ? R.string.finish_share_qqzone : R.string.share_toolbar_qqzone_208).equals(title)) {
                index = 3;
            } else if (context.getResources().getString(hasClickBtn ? R.string.finish_share_weibo : R.string.share_toolbar_weibo_208).equals(title)) {
                index = 4;
            }
        }
        return index;
    }

    /**
     * Returns the fixed color string for an index; indices 0 and 1 share one value and an unknown
     * index gives "".
     */
    public static String getPlatformColor(int platform) {
        String colorCode = "";
        if (1 == platform) {
            colorCode = "#8f09bb07";
        } else if (0 == platform) {
            colorCode = "#8f09bb07";
        } else if (2 == platform) {
            colorCode = "#8f1e88e5";
        } else if (3 == platform) {
            colorCode = "#8fff9500";
        } else if (4 == platform) {
            colorCode = "#8ff44336";
        }
        return colorCode;
    }

    /**
     * Parses the saved order into integers and skips tokens that are not numbers. For example,
     * "1!x!3" gives [1, 3] and an empty or missing preference gives an empty list, never null.
     */
    private List<Integer> getSavedPlatformOrder() {
        PrefItem prefItem = AppSettings.getInstance().installShareOrder;
        List<Integer> resultList = new ArrayList<Integer>();
        if (prefItem == null || TextUtils.isEmpty(prefItem.getValue())
                || prefItem.getValue().length() <= 0) {
            return resultList;
        }
        String orderStr = prefItem.getValue();
        String[] tempArray = orderStr.split("!");
        for (int i = 0; i < tempArray.length; i++) {
            try {
                resultList.add(Integer.parseInt(tempArray[i]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Computes the display order of the share row. With no saved order, it uses a default chosen
     * from the installed apps. Otherwise installed platforms keep their saved order, missing ones
     * from the default are appended, and the platforms of uninstalled apps go last in ascending
     * order. For example, Weixin and Weibo installed with QQ missing give the default "0!1!4!2!3",
     * and a saved "4!2" then becomes [4, 0, 1, 2, 3].
     */
    public static List<Integer> getSharePlatformOrder(Context context) {
        List<Integer> resultList = new ArrayList<Integer>();
        String defaultOrder = "";
        PrefItem prefItem = AppSettings.getInstance().installShareOrder;
        // defaultOrder starts as "", never null, so only a missing preference item returns the
        // empty list here.
        if (defaultOrder == null || prefItem == null) {
            return resultList;
        }
        boolean bInstallWeixin = AppInstallUtils.isAppInstalled(context, "com.tencent.mm");
        boolean bInstallQQ = AccountManager2.isQQInstalled(context);
        boolean bInstallWeibo = AppInstallUtils.isAppInstalled(context, "com.sina.weibo");
        // Only four install combinations get their own default, and every other one, including all
        // installed or none installed, uses "0!1!2!3!4".
        if (bInstallWeixin && !bInstallQQ && bInstallWeibo) {
            defaultOrder = "0!1!4!2!3";
        } else if (!bInstallWeixin && bInstallQQ && !bInstallWeibo) {
            defaultOrder = "2!3!0!1!4";
        } else if (!bInstallWeixin && bInstallQQ && bInstallWeibo) {
            defaultOrder = "2!3!4!0!1";
        } else if (!bInstallWeixin && !bInstallQQ && bInstallWeibo) {
            defaultOrder = "4!0!1!2!3";
        } else {
            defaultOrder = "0!1!2!3!4";
        }
        // With no saved order the parsed default is returned as it is, without any install
        // filtering.
        if (prefItem != null && TextUtils.isEmpty(prefItem.getValue())) {
            if (defaultOrder == null || TextUtils.isEmpty(defaultOrder)) {
                return resultList;
            }
            String[] defaultOrderArray = defaultOrder.split("!");
            for (int i = 0; i < defaultOrderArray.length; i++) {
                try {
                    resultList.add(Integer.parseInt(defaultOrderArray[i]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (prefItem != null && !TextUtils.isEmpty(prefItem.getValue())) {
            String savedOrder = prefItem.getValue();
            String[] savedOrderArray = savedOrder.split("!");

            List<Integer> addLastList = new ArrayList<Integer>();

            //installed item in order
            for (int i = 0; i < savedOrderArray.length; i++) {
                try {
                    int index = Integer.parseInt(savedOrderArray[i]);

                    // Indices 0 and 1 both belong to Weixin, so when Weixin is missing the pair 1,
                    // 0 is queued once for the end. The same is done for QQ with 2 and 3. In this
                    // saved pass, indices outside 0 to 4 are dropped.
                    if (1 == index || 0 == index) {
                        if (bInstallWeixin) {
                            resultList.add(index);
                        } else if (!addLastList.contains(1)) {
                            //add not installed wxFriend index at the end
                            addLastList.add(1);
                            addLastList.add(0);
                        }
                    } else if (2 == index || 3 == index) {
                        if (bInstallQQ) {
                            resultList.add(index);
                        } else if (!addLastList.contains(2)) {
                            //add not installed qq index at the end
                            addLastList.add(2);
                            addLastList.add(3);
                        }
                    } else if (4 == index) {
                        if (bInstallWeibo) {
                            resultList.add(index);
                        } else if (!addLastList.contains(4)) {
                            //add not installed weibo index at the end
                            addLastList.add(4);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            //add default order
            if (defaultOrder != null && !TextUtils.isEmpty(defaultOrder)) {
                String[] defaultOrderArray = defaultOrder.split("!");
                for (int i = 0; i < defaultOrderArray.length; i++) {
                    try {
                        int index = Integer.parseInt(defaultOrderArray[i]);

                        // The default pass only fills in indices that are neither already placed
                        // nor queued for the end, so no index appears twice.
                        if (!resultList.contains(index) && !addLastList.contains(index)) {
                            if (1 == index || 0 == index) {
                                if (bInstallWeixin) {
                                    resultList.add(index);
                                } else if (!addLastList.contains(1)) {
                                    //add not installed wxFriend index at the end
                                    addLastList.add(1);
                                    addLastList.add(0);
                                }
                            } else if (2 == index || 3 == index) {
                                if (bInstallQQ) {
                                    resultList.add(index);
                                } else if (!addLastList.contains(2)) {
                                    //add not installed qq index at the end
                                    addLastList.add(2);
                                    addLastList.add(3);
                                }
                            } else if (4 == index) {
                                if (bInstallWeibo) {
                                    resultList.add(index);
                                } else if (!addLastList.contains(4)) {
                                    //add not installed weibo index at the end
                                    addLastList.add(4);
                                }
                            } else {
                                // Indices outside 0 to 4 would be kept as they are, though the
                                // built-in defaults contain only 0 to 4.
                                resultList.add(index);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (addLastList != null && addLastList.size() > 0) {
                // Sorting puts the indices of uninstalled apps in ascending order whatever order
                // they were found in. For example, [4, 2, 3] becomes [2, 3, 4] before it is
                // appended.
                Collections.sort(addLastList);
                resultList.addAll(addLastList);
            }
        }
        return resultList;
    }
}
