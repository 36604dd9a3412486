/*
 * Contract for the host services the ad code calls: a feature switch, download enqueueing and
 * direct file downloads, error-code mapping, per-event show checks, and URL preloading, resolving
 * and opening. AdServiceProxy implements it by forwarding each call to a registered delegate.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadHandler;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public interface AdService {
    public boolean isEnabled();
    public long enqueueDownload(String url, String title, Context context, boolean wifiOnly,
            boolean throughDownManager, boolean disableDownloadMgr, boolean hidden,
            JSONObject extra);
    public long getStartTime();
    public long getEndTime();
    public int parseErrorCode(Context ctx, Throwable e);
	/**
	 * This overload takes one url and a target filePath; the next takes url plus a urls list and
	 * no filePath. Both report success as a boolean and may throw DownloadFileTooLargeException or
	 * IOException.
	 */
	boolean downloadFile(Context ctx, int onlyWifi, String url, String file, String extras,
            String host, String filePath, DownloadHandler<String> respHandler, HttpRequestHelper requestHelper)
            throws DownloadFileTooLargeException, IOException;
    boolean downloadFile(Context ctx, int onlyWifi, String url, List<String> urls, String file, String extras,
            String host, DownloadHandler<String> respHandler, HttpRequestHelper requestHelper)
            throws DownloadFileTooLargeException, IOException;
	public boolean canShowAd(int event);
	public void setDelay(long delay);
	public void preloadUrls(List<String> urls, Context ctx);
	public String resolveAdUrl(String originUrl);
	public boolean openUrl(Context ctx, String url, String title);
	public boolean isSupportedUrl(String url);

    public boolean openUrlInApp(Context ctx, String url, String title);
}
