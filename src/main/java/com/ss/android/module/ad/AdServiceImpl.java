/*
 * Implements AdService by forwarding each call to app helpers or to AppData settings. register()
 * installs the single eager instance as the delegate of AdServiceProxy. The methods cover
 * downloads (one URL or a list), error codes, URL resolution and opening, the launcher-ad switch,
 * and ad timing. getEndTime is the only method that combines two values.
 */
package com.ss.android.module.ad;

import android.content.Context;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.bytedance.frameworks.baselib.network.http.util.DownloadHandler;
import com.ss.android.ad.AdService;
import com.ss.android.ad.AdServiceProxy;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AdServiceImpl implements AdService {
    private static AdServiceImpl sInstance = new AdServiceImpl();

    public static void register() {
        AdServiceProxy.getInstance().setDelegate(sInstance);
    }

    @Override
    public boolean canShowAd(int type) {
        // The answer comes straight from DownloadUtils.isRetryable for the given type; no other
        // check is made here.
        return DownloadUtils.isRetryable(type);
    }

    @Override
    public boolean downloadFile(Context ctx, int type, String fileTag, String url, String newurls, String extra1, String extra2, DownloadHandler<String> resultHolder, HttpRequestHelper requestHelper) throws DownloadFileTooLargeException, IOException {
        // Differs from the overload below only in taking one url instead of a list. Exceptions
        // from the helper propagate unchanged.
        return DownloadUtils.tryDownloadUrl(ctx, type, fileTag, url, newurls, extra1, extra2, resultHolder, requestHelper);
    }

    @Override
    public boolean downloadFile(Context ctx, int type, String fileTag, List<String> urls, String newurls, String extra1, String extra2, DownloadHandler<String> resultHolder, HttpRequestHelper requestHelper) throws DownloadFileTooLargeException, IOException {
        return DownloadUtils.tryDownloadUrls(ctx, type, fileTag, urls, newurls, extra1, extra2, resultHolder, requestHelper);
    }

    @Override
    public int parseErrorCode(Context ctx, Throwable throwable) {
        return TtUtils.getNetworkErrorCode(ctx, throwable);
    }

    @Override
    public void preloadUrls(List<String> urls, Context context) {
        DownloadUtils.preloadUrls(urls, context);
    }

    @Override
    public String resolveAdUrl(String url) {
        // Rewrites the URL through the snssdk scheme helper and returns its result as is.
        return SchemeUtils.resolveSnssdkScheme(url);
    }

    @Override
    public boolean isEnabled() {
        return AppData.inst().isLauncherAdsEnabled();
    }

    @Override
    public void setDelay(long delay) {
        // Stored in AppData, next to the start and end times that the getters below read.
        AppData.inst().setAdDelay(delay);
    }

    @Override
    public long getStartTime() {
        return AppData.inst().getAdStartTime();
    }

    /**
     * Takes the later of the two times: an ad end time of 1000 and a last pause of 1500 give 1500,
     * and a pause at 800 keeps 1000.
     */
    @Override
    public long getEndTime() {
        // The app being left is a dismissal too: the last pause of one of its pages.
        return Math.max(AppData.inst().getAdEndTime(), AppData.inst().getLastPauseTime());
    }

    @Override
    public boolean openUrl(Context context, String url, String session) {
        // Unlike openUrlInApp, this goes through the helper that can open either a URL or an
        // intent.
        return ArticleMiscUtils.openUrlOrIntent(context, url, session);
    }

    @Override
    public boolean isSupportedUrl(String url) {
        // Accepts only what TtUtils.isHttpUrl accepts.
        return TtUtils.isHttpUrl(url);
    }

    @Override
    public boolean openUrlInApp(Context context, String url, String session) {
        return DownloadUtils.openUrlWithTitle(context, url, session);
    }

    @Override
    public long enqueueDownload(String url, String fileTag, Context ctx, boolean isAutoQueue, boolean useErrorNotifier, boolean useProgressNotifier, boolean downloadPackage, JSONObject extraJson) {
        // All arguments are passed through in the same order, and the helper's long result is
        // returned unchanged.
        return DownloadUtils.downloadFileWithFlags(url, fileTag, ctx, isAutoQueue, useErrorNotifier, useProgressNotifier, downloadPackage, extraJson);
    }
}
