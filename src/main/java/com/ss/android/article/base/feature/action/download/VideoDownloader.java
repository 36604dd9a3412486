/*
 * Runs the steps before an offline video download: login check, storage and cache checks, clarity
 * choice, payload building, an optional permission request and finally the offline download
 * dialog. checkLoginAndDownload is the entry point; when the user is logged out, LoginCallback
 * continues later. prepareDownload stores the OfflineCacheService in offlineManager, which
 * startDownload requires, so prepareDownload must run first. When no clarity is saved,
 * ClarityDialog asks for one, and ClaritySelectListener saves it and calls startDownload.
 */
package com.ss.android.article.base.feature.action.download;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.offline.OfflineCacheService;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.video.VideoClarityUtils;
import com.zenretor.android.R;

import java.util.Arrays;

import org.json.JSONObject;

public class VideoDownloader {
    /**
     * Static and shared across all instances; LoginCallback sets it to true after a successful
     * login.
     */
    public static boolean downloading;

    /**
     * These package-visible fields are read by DownloadPermissionCallback when it shows the
     * download dialog.
     */
    Activity activity;
    private Article article;
    AppSettingsService appSettings;
    OfflineCacheService.OfflineActionCallback downloadCallback;
    OfflineVideoInfo downloadParams;
    OfflineCacheService offlineManager;

    public VideoDownloader(Activity activity, Article article, OfflineVideoInfo downloadParams, OfflineCacheService.OfflineActionCallback downloadCallback) {
        this.activity = activity;
        this.article = article;
        this.downloadParams = downloadParams;
        this.downloadCallback = downloadCallback;
        appSettings = ModuleContainer.getModule(AppSettingsService.class);
    }

    public void checkLoginAndDownload() {
        SpipeData spipeData = SpipeData.getInstance();
        // Any exception from the login check or from prepareDownload is printed and swallowed, so
        // the caller sees no failure.
        try {
            if (!spipeData.isLoggedIn()) {
                spipeData.showLoginDialogWithCallback(activity, AccountLoginDialog.Source.DOWNLOAD, AccountLoginDialog.Position.LIST, null, new LoginCallback(this));
                return;
            }
            prepareDownload();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    void prepareDownload() {
        offlineManager = ModuleContainer.getModule(OfflineCacheService.class);
        if (offlineManager == null) {
            return;
        }
        // Starts at -1 so that, if the clarity dialog opens, no option is preselected. On the
        // already-cached path it is reused to hold the toast's string id.
        int clarity = -1;
        if (offlineManager.getCacheDir() == null) {
            ToastUtils.showToast(BaseApplication.getInstance(), R.string.offline_sd_disable);
            return;
        }
        // A video that is already cached shows one of two toasts, chosen by the download-wording
        // setting, and stops here.
        if (offlineManager.isCached(article.mVid)) {
            clarity = R.string.download_had_cache_video;
            if (!appSettings.isDownloadWordingEnabled()) {
                clarity = R.string.offline_had_cache_video;
            }
            ToastUtils.showToast(BaseApplication.getInstance(), clarity);
            return;
        }
        // While the saved offline clarity reads -1, the dialog is shown instead. The list {0}
        // hides index 0, the HD option, and the chosen index is saved before startDownload runs.
        if (VideoClarityUtils.getOfflineClarity() == -1) {
            ClaritySelectListener listener = new ClaritySelectListener(this);
            ClarityDialog dialog = new ClarityDialog(activity, clarity, listener, Arrays.asList(new Integer[]{0}));
            dialog.show();
            return;
        }
        startDownload();
    }

    void startDownload() {
        // offlineManager is set only in prepareDownload, so a call made before it returns without
        // doing anything.
        if (offlineManager == null || article == null) {
            return;
        }
        if (downloadParams == null) {
            return;
        }
        JSONObject otherJson = new JSONObject();
        String url = ImageInfo.getUrlFromImageInfo(article.mLargeImage, true);
        String coverUrl = url;
        // The cover URL falls back to the middle image when the large image gives an empty URL.
        if (StringUtils.isEmpty(url)) {
            coverUrl = ImageInfo.getUrlFromImageInfo(article.mMiddleImage, true);
        }
        try {
            otherJson.put("clarity", VideoClarityUtils.getOfflineClarity());
            otherJson.put("cover_url", coverUrl);
            otherJson.put("group_id", article.mGroupId);
            otherJson.put("item_id", article.mItemId);
        } catch (Exception exception) {
            // If a put throws, the exception is printed and the keys added up to that point are
            // still sent.
            exception.printStackTrace();
        }
        // other carries clarity, cover_url, group_id and item_id as a JSON string; the article
        // JSON is attached only when toJson returns non-null.
        downloadParams.other = otherJson.toString();
        JSONObject articleJson = article.toJson();
        if (articleJson != null) {
            downloadParams.article = articleJson.toString();
        }
        // Storage permission is requested only when both save-camera settings are enabled;
        // otherwise the download dialog opens at once.
        if (AppSettings.getInstance().openSaveCameraFeature.isEnabled() && AppSettings.getInstance().videoIsSaveCamera.isEnabled()) {
            PermissionManager.getInstance().requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new DownloadPermissionCallback(this));
        } else {
            offlineManager.showDownloadDialog(activity, downloadParams, downloadCallback);
        }
    }
}
