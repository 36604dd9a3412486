/*
 * Models an app-download ad parsed from JSON and decides what a tap on it does. handleAdClick
 * first tries to open the installed app through the open URL. Otherwise, by click type and
 * download state, it logs events, opens a browser detail page, shows a download dialog or passes
 * on to handleButtonClick. handleButtonClick either requests a new download, asking for storage
 * permission on Android M and later, or acts on an existing one, and keeps per-ad timing records
 * in AppDownloadInfoManager. The mHasShowDialog and mHasSendButtonClick flags carry state between
 * clicks on the same instance.
 */
package com.ss.android.article.base.feature.model;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.ad.model.AdAction;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.ad.AppDownloadInfoManager;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManager2;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class AppAd extends BaseAd {
    /**
     * Click type codes: handleAdClick branches on them, and handleButtonClick logs its one-time
     * button click event only for CLICK_TYPE_BUTTON.
     */
    public final static int CLICK_TYPE_ITEM = 1;
    public final static int CLICK_TYPE_BUTTON = 2;
    /**
     * Only these two display types pass isDisplayTypeValid; LARGE also makes extractFields pass
     * true as the second argument of ImageInfo.fromJson.
     */
    public final static int DISPLAY_TYPE_NORMAL = 1;
    public final static int DISPLAY_TYPE_LARGE = 2;

    public String mSource;
    public String mLabel;
    public String mDesc;
    public String mTitle;
    public ImageInfo mImgInfo;
    public List<ImageInfo> mImgInfoList;
    public String mTaobaoAdPromoter;
    public String mTaobaoSlotId;
    public int mDisplayType = 0;
    /**
     * Set when download info exists while alert text is present, or after a download starts with
     * alert text; from then on item clicks take the pause/continue branch instead of the
     * first-click flow.
     */
    public boolean mHasShowDialog = false;
    /**
     * Guards the one-time embeded_ad click event for button clicks on this instance; copy does not
     * carry it over.
     */
    private boolean mHasSendButtonClick = false;
    protected int mEventPosition = 0;

    public AppAd(int dispType) {
        mDisplayType = dispType;
    }

    @Override
    public boolean isValid() {
        // Type must be 1 before BaseAd's own validity is consulted.
        return mType != 1 ? false : super.isValid();
    }

    @Override
    public void extractFields(JSONObject jsonObject) {
        super.extractFields(jsonObject);
        if (jsonObject != null) {
            mSource = jsonObject.optString("source");
            mLabel = jsonObject.optString("label");
            mDesc = jsonObject.optString("description");
            mTitle = jsonObject.optString("title");
            // mDisplayType must already be set, as the constructor does, because it chooses how
            // the image is parsed.
            mImgInfo = ImageInfo.fromJson(jsonObject.optJSONObject("image"), mDisplayType == DISPLAY_TYPE_LARGE);
            // The image list is cleared on every parse rather than read from JSON.
            mImgInfoList = null;
            // optString yields an empty string when web_url is absent, overwriting any earlier
            // value.
            mWebUrl = jsonObject.optString("web_url");
            mWebTitle = jsonObject.optString("web_title");
        }
    }

    public static boolean isDisplayTypeValid(int displayType) {
        return displayType == DISPLAY_TYPE_LARGE || displayType == DISPLAY_TYPE_NORMAL;
    }

    public boolean isAppAdDisplayTypeValid() {
        return isDisplayTypeValid(mDisplayType);
    }

    public void handleAdClick(Context context, boolean canOpenDetail, int clickType, DownloadInfo info, DownloadConfig downloadConfig,
                              int adPosition) {

        if (context == null) {
            return;
        }

        // Unmapped adPosition values leave both categories null and the tag open. Example:
        // position 5 gives category detail_download_ad, actionCategory detail_ad and tag
        // click_open.
        String category = null;
        String actionCategory = null;
        String actionTag = "open";
        switch (adPosition) {
            case 1:
                category = "embeded_ad";
                actionCategory = "embeded_ad";
                break;
            case 2:
                category = "detail_ad";
                actionCategory = "detail_ad";
                break;
            case 3:
                category = "comment_ad";
                actionCategory = "comment_ad";
                break;
            case 4:
                category = "wap";
                actionCategory = "wap";
                break;
            case 5:
                category = "detail_download_ad";
                actionCategory = "detail_ad";
                actionTag = "click_open";
                break;
            case 6:
                category = "detail_download_ad";
                actionCategory = "detail_download_ad";
                actionTag = "click_open";
                break;
            case 7:
                category = "feed_download_ad";
                actionCategory = "feed_download_ad";
                actionTag = "click_open";
                break;
        }

        JSONObject extJsonObj = new JSONObject();
        try {
            // log_extra is always present, as an empty string when there is none, before the
            // common params are appended.
            extJsonObj.put("log_extra", TextUtils.isEmpty(mLogExtra) ? "" : mLogExtra);
        } catch (Exception e) {
            // do nothing.
        }
        AdLogHelper.appendCommonParams(extJsonObj);
        // First chance: a non-empty open URL that opens successfully logs the open event under
        // category and ends the click.
        if (!StringUtils.isEmpty(mOpenUrl) && DownloadUtils.tryOpenByUrl(context, mOpenUrl, mPackage)) {
            EventTracker.onEvent(context, category, actionTag, mId, 0, extJsonObj);
            return;
        }

        // Second chance when the installed version is not reported outdated; otherwise the click
        // is treated as a download interaction.
        if (!DownloadUtils.isVersionOutdated(context, mVersionCode, mPackage) && DownloadUtils.tryOpenByUrl(context, mOpenUrl, mPackage)) {
            EventTracker.onEvent(context, category, actionTag, mId, 0, extJsonObj);
        } else {
            boolean showDialog = false;
            // STATUS_SUCCESSFUL marks a finished download; a null info is never finished.
            boolean downloadFinished = info != null && info.status == DownloadManager.STATUS_SUCCESSFUL;
            try {
                // Existing download info plus alert text marks the dialog as shown, which sends
                // item clicks to the pause/continue branch below.
                if (info != null && !StringUtils.isEmpty(mAlertText)) {
                    mHasShowDialog = true;
                }
            } catch (Exception ex) {
                // do nothing.
            }
            switch (clickType) {
                case CLICK_TYPE_ITEM:

                    // First-time item click: send the click track URL and a click event with extra
                    // value 1, then choose between the detail page, finished-download handling and
                    // the download dialog.
                    if (!mHasShowDialog) {
                        DownloadUtils.sendClickTrack(mClickTrackUrl, context, true);
                        EventTracker.onEvent(context, actionCategory, "click", mId, 1, extJsonObj);
                        // The detail page is only for ads without alert text whose download has
                        // not finished.
                        if (canOpenDetail && StringUtils.isEmpty(mAlertText) && !downloadFinished) {

                            // When the promoter field is set, no page opens; the promoter id is
                            // only added to the log params.
                            if (!StringUtils.isEmpty(mTaobaoAdPromoter)) {
                                try {
                                    if (extJsonObj != null) {
                                        extJsonObj.put("promoter", mTaobaoAdId);
                                    }
                                } catch (Exception e) {
                                    // do nothing.
                                }
                            } else {
                                // open app detail info right now.
                                openDetailPage(context, adPosition);
                            }

                            // Position 1 additionally logs feeds_detail under its category.
                            if (adPosition == 1) {
                                EventTracker.onEvent(context, category, "feeds_detail", mId, 0, extJsonObj);
                            }
                        } else if (downloadFinished) {
                            // A finished download goes to handleButtonClick with type 1, so the
                            // one-time button click event is not sent.
                            handleButtonClick(context, info, downloadConfig, mId, 1, extJsonObj, adPosition);
                        } else {
                            // open download dialog.
                            showDialog = true;
                        }
                    } else if (info != null) {
                        // Dialog already shown: log pause for running or pending, continue for
                        // paused, and pass finished downloads to handleButtonClick; with no
                        // download info nothing happens.
                        if (info.status == DownloadManager.STATUS_RUNNING || info.status == DownloadManager.STATUS_PENDING) {
                            EventTracker.onEvent(context, category, "click_pause_ad", mId, 1, extJsonObj);
                        } else if (info.status == DownloadManager.STATUS_PAUSED) {
                            EventTracker.onEvent(context, category, "click_continue_ad", mId, 1, extJsonObj);
                        }

                        if (downloadFinished) {
                            handleButtonClick(context, info, downloadConfig, mId, 1, extJsonObj, adPosition);
                        }
                    }
                    break;
                case CLICK_TYPE_BUTTON:

                    // Button clicks do nothing unless canOpenDetail is true.
                    if (canOpenDetail) {
                        // With the promoter field set, only events are logged, embed_ad click and
                        // then click_start with the promoter id, and handleButtonClick is not
                        // called.
                        if (!StringUtils.isEmpty(mTaobaoAdPromoter)) {
                            EventTracker.onEvent(context, "embed_ad", "click", mId, CLICK_TYPE_BUTTON, extJsonObj);

                            try {
                                if (extJsonObj == null) {
                                    extJsonObj = new JSONObject();
                                }
                                extJsonObj.put("promoter", mTaobaoAdId);
                            } catch (Exception ex) {
                                // do nothing.
                            }
                            EventTracker.onEvent(context, category, "click_start", mId, 0, extJsonObj);
                        } else {
                            handleButtonClick(context, info, downloadConfig, mId, CLICK_TYPE_BUTTON, extJsonObj, adPosition);
                        }
                    }
                    break;
            }
            if (showDialog) {
                // The dialog receives an AppAdDownloadListener built with this ad and every click
                // argument.
                AdAction.showDownloadDialog(context, mAlertText, mAppName, "", mWebUrl, new AppAdDownloadListener(
                        this,
                        context, category, mId, clickType, extJsonObj, info, downloadConfig, adPosition));
            }
        }
    }

    void handleButtonClick(final Context context, DownloadInfo info, DownloadConfig config, long id, long type,
                           JSONObject extJsonObj, int adPosition
                                         ) {
        // Positions 6 and 7 set only category and leave action null; unmapped positions leave both
        // null.
        String category = null;
        String action = null;
        switch (adPosition) {
            case 1:
                category = "embeded_ad";
                action = "feed_download_ad";
                break;
            case 2:
                category = "detail_ad";
                action = "detail_download_ad";
                break;
            case 3:
                category = "comment_ad";
                action = "comment_download_ad";
                break;
            case 4:
                category = "wap";
                action = "wap";
                break;
            case 5:
                category = "detail_ad";
                action = "detail_download_ad";
                break;
            case 6:
                category = "detail_download_ad";
                break;
            case 7:
                category = "feed_download_ad";
                break;
        }
        AdLogHelper.appendCommonParams(extJsonObj);
        // The embeded_ad button click is logged at most once per instance, whatever the position.
        if (type == CLICK_TYPE_BUTTON && !mHasSendButtonClick) {
            EventTracker.onEvent(context, "embeded_ad", "click", mId, CLICK_TYPE_BUTTON, extJsonObj);
            mHasSendButtonClick = true;
        }

        // Two download paths: with the inside download manager enabled, existing downloads are
        // acted on and tracked; otherwise every call builds a new download request.
        if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
            // With no download yet, or when DownloadUtils reports the installed version as
            // outdated, a fresh download is requested.
            if (info == null || DownloadUtils.isVersionOutdated(context, mVersionCode, mPackage)) {
                // The label JSON nests the download URL and ad id under ext_json beside the
                // category label, e.g. label detail_ad with ext_json {url, ad_id} for position 2.
                JSONObject labelJson = new JSONObject();
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("url", mDownloadUrl);
                    extJson.put("ad_id", mId);
                    labelJson.put("label", category);
                    labelJson.put("ext_json", extJson);
                } catch (JSONException je) {
                }
                // From Android M the storage write permission is a runtime permission, so the work
                // is handed to AppAdDownloadTask through PermissionManager; if the context yields
                // no activity, nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Activity activity = ActivityUtils.getActivity(context);
                    if (activity != null) {
                        PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new AppAdDownloadTask(this, context, labelJson, config, adPosition, action, extJsonObj, type, category));
                    }
                } else {
                    long downloadId = DownloadUtils.downloadFile(mDownloadUrl, mAppName, context, true, labelJson);
                    // A negative id or a null config skips all bookkeeping and events, even when a
                    // download was requested.
                    if (downloadId >= 0 && config != null) {
                        // Starts a fresh timing record for this ad at the current time.
                        AppDownloadInfoManager.DownloadInfo startInfo = new AppDownloadInfoManager.DownloadInfo(mId, System.currentTimeMillis(), 0);
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(startInfo, false);

                        DownloadListenerManager.getInstance(context).track(downloadId, config, String.valueOf(mId), adPosition, mLogExtra);

                        EventTracker.onEvent(context, action, "click_start", mId, 0, extJsonObj);

                        if (type == CLICK_TYPE_BUTTON) {
                            EventTracker.onEvent(context, category, "click_start", mId, 0, extJsonObj);
                        }

                        if (!StringUtils.isEmpty(mAlertText)) {
                            mHasShowDialog = true;
                        }
                    }
                }
            } else {
                // For an existing download, DownloadManager2 acts on it by status, and the timing
                // record is then updated from the status captured in info before this click.
                DownloadManager2.handleDownloadClick(context, info.status, info.id);

                if (info.id >= 0) {
                    // Running or pending: add the time since startTime to spendTime and restart
                    // the clock. Example: startTime 1000, now 4000, spendTime 500 gives spendTime
                    // 3500 and startTime 4000.
                    if ((DownloadManager.STATUS_RUNNING == info.status)
                            || (DownloadManager.STATUS_PENDING == info.status)) {

                        AppDownloadInfoManager.DownloadInfo startInfo = AppDownloadInfoManager.getDownloadInfoByAdId(mId);

                        Logger.d("AppAd, handleButtonClick, mId = " + mId + ", "
                                + "DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING");

                        if (startInfo != null) {
                            startInfo.spendTime += System.currentTimeMillis() - startInfo.startTime;
                            startInfo.startTime = System.currentTimeMillis();

                            Logger.d("AppAd, handleButtonClick, mId = " + mId + ", "
                                    + "DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING, "
                                    + "info.spendTime" + startInfo.spendTime);
                            AppDownloadInfoManager.saveOrRemoveDownloadInfo(startInfo, false);
                        }
                    } else if (DownloadManager.STATUS_PAUSED == info.status) {
                        Logger.d("AppAd, handleButtonClick, mId = " + mId + ", " + "DownloadManager.STATUS_PAUSED");

                        AppDownloadInfoManager.DownloadInfo startInfo = AppDownloadInfoManager.getDownloadInfoByAdId(mId);

                        if (startInfo != null) {
                            // Paused: only restart the clock, so the paused span is not counted.
                            startInfo.startTime = System.currentTimeMillis();
                            AppDownloadInfoManager.saveOrRemoveDownloadInfo(startInfo, false);
                        }
                    } else if (DownloadManager.STATUS_FAILED == info.status) {
                        Logger.d("AppAd, handleButtonClick, mId = " + mId + ", " + "DownloadManager.STATUS_FAILED");

                        // Failed: replace the record with a fresh one starting now.
                        AppDownloadInfoManager.DownloadInfo startInfo = new AppDownloadInfoManager.DownloadInfo(mId,
                                System.currentTimeMillis(), 0);
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(startInfo, false);
                    }
                }

                // Button clicks also log an event named after the captured status; other statuses
                // log nothing, and any exception is swallowed.
                if (type == CLICK_TYPE_BUTTON) {
                    try {
                        switch (info.status) {

                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_RUNNING:
                                EventTracker.onEvent(context, category, "click_pause", id, type, extJsonObj);
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                EventTracker.onEvent(context, category, "click_continue", id, type, extJsonObj);
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:

                                if (AppInstallUtils.isAppInstalled(context, mPackage)) {
                                    EventTracker.onEvent(context, category, "click_open", id, type, extJsonObj);
                                } else {
                                    EventTracker.onEvent(context, category, "click_install", id, type, extJsonObj);
                                }
                                break;
                        }
                    } catch (Exception ex) {
                    }
                }

                // Registers the listener for a known download id when a config is given.
                if (info.id >= 0 && config != null) {
                    DownloadListenerManager.getInstance(context).track(info.id, config, String.valueOf(mId), adPosition, mLogExtra);
                }
            }
        } else {
            // Without the inside download manager, info is not consulted and a new download is
            // requested on every call.
            JSONObject labelJson = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("url", mDownloadUrl);
                extJson.put("ad_id", mId);
                labelJson.put("label", category);
                labelJson.put("ext_json", extJson);
            } catch (JSONException je) {
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity activity = ActivityUtils.getActivity(context);
                if (activity != null) {
                    // Here the deferred work goes to AppAdTrackTask with only the label JSON.
                    PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new AppAdTrackTask(this, context, labelJson));
                }
            } else {
                long downloadId = DownloadUtils.downloadFile(mDownloadUrl, mAppName, context, true, labelJson);
                // A record is saved whenever the download id is non-negative; unlike the other
                // path, no config is needed and no events are logged.
                if (downloadId >= 0) {
                    AppDownloadInfoManager.DownloadInfo startInfo = new AppDownloadInfoManager.DownloadInfo(mId,
                            System.currentTimeMillis(), 0);

                    AppDownloadInfoManager.saveOrRemoveDownloadInfo(startInfo, false);
                }
            }
        }
    }

    public void openDetailPage(Context context, int adPosition) {
        // Only http URLs open BrowserActivity; anything else makes this a no-op.
        if (TtUtils.isHttpUrl(mWebUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(mWebUrl));
            if (!StringUtils.isEmpty(mWebTitle)) {
                intent.putExtra("title", mWebTitle);
            }
            // The download extras are attached only when the inside download manager is enabled.
            if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", adPosition);
                intent.putExtra("bundle_download_url", mDownloadUrl);
                intent.putExtra("bundle_download_app_name", mAppName);
                intent.putExtra("bundle_app_package_name", mPackage);
                intent.putExtra("bundle_download_app_extra", String.valueOf(mId));
                intent.putExtra("bundle_download_app_log_extra", mLogExtra);
                intent.putExtra("ad_id", mId);
                intent.putExtra("package_name", mPackage);
            }
            intent.putExtra("use_swipe", true);
            context.startActivity(intent);
        }
    }

    /**
     * Overridable hook; this default logs straight through AppLogger with the given category,
     * label and values.
     */
    protected void onClickEvent(Context context, String category, String label, long value, long extValue, JSONObject extJsonObject, int mEventPosition) {
        AppLogger.onEvent(context, category, label, value, extValue, extJsonObject);
    }

    /**
     * Empty by default; subclasses may override it.
     */
    protected void onSubModelClickEvent(Context context, String adTag, String eventTag, long value, long extValue, JSONObject extJson, int mEventPosition) {
    }

    protected void onDownloadStatusEvent(DownloadInfo info, Context context, final String category, String action,
                                         final long mId, long clickType, JSONObject extJsonObj, int
                                                 adPosition
                                        ) {
        // info must be non-null; statuses other than pending, running, paused and successful log
        // nothing. It mirrors the status logging in handleButtonClick but goes through AppLogger.
        switch (info.status) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                AppLogger.onEvent(context, category, "click_pause", mId, clickType, extJsonObj);
                break;
            case DownloadManager.STATUS_PAUSED:
                AppLogger.onEvent(context, category, "click_continue", mId, clickType, extJsonObj);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:

                if (AppInstallUtils.isAppInstalled(context, mPackage)) {
                    AppLogger.onEvent(context, category, "click_open", mId, clickType, extJsonObj);
                } else {
                    AppLogger.onEvent(context, category, "click_install", mId, clickType, extJsonObj);
                }
                break;
        }
    }

    /**
     * Values are assigned, so the image info and its list are shared with newAd rather than
     * duplicated; mHasSendButtonClick and mEventPosition are not copied.
     */
    protected void copy(AppAd newAd) {
        super.copy(newAd);

        this.mDisplayType = newAd.mDisplayType;
        this.mSource = newAd.mSource;
        this.mLabel = newAd.mLabel;
        this.mDesc = newAd.mDesc;
        this.mTitle = newAd.mTitle;
        this.mImgInfo = newAd.mImgInfo;
        this.mImgInfoList = newAd.mImgInfoList;
        this.mTaobaoAdPromoter = newAd.mTaobaoAdPromoter;
        this.mTaobaoSlotId = newAd.mTaobaoSlotId;

        // The dialog flag carries over, so the copy continues in whichever item-click branch newAd
        // was in.
        this.mHasShowDialog = newAd.mHasShowDialog;
        this.mLogExtra = newAd.mLogExtra;
    }

}
