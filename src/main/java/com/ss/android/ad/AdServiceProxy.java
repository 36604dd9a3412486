/*
 * Process-wide forwarder for AdService: the single instance passes each call to the delegate
 * installed with setDelegate, and answers with a neutral value when none is set. Without a
 * delegate, boolean methods return false, numeric ones 0, and resolveAdUrl null, while setDelay
 * and preloadUrls do nothing. Callers can therefore use the proxy before the real service is
 * registered.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadHandler;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AdServiceProxy implements AdService{

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AdServiceProxy sInstance = new AdServiceProxy();
    
    public static AdServiceProxy getInstance(){
        return sInstance;
    }
    
    
    private AdService mDelegate;

    /**
     * Can be replaced at any time; passing null brings back the fallback answers.
     */
    public void setDelegate(AdService delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean isEnabled(){
        if (mDelegate != null){
            return mDelegate.isEnabled();
        } else {
            // With no delegate the ad feature reports itself as disabled.
            return false;
        }
    }

    @Override
    public long enqueueDownload(String url, String title, Context context, boolean wifiOnly,
            boolean throughDownManager, boolean disableDownloadMgr, boolean hidden, JSONObject extra) {
        if (mDelegate != null){
            return mDelegate.enqueueDownload(url, title, context, wifiOnly, throughDownManager,
                    disableDownloadMgr, hidden, extra);
        } else {
            // 0 is returned in place of a download id when there is no delegate.
            return 0;
        }
    }

    @Override
    public long getStartTime() {
        if (mDelegate != null){
            return mDelegate.getStartTime();
        } else {
            return 0;
        }
    }

    @Override
    public long getEndTime() {
        if (mDelegate != null){
            return mDelegate.getEndTime();
        } else {
            return 0;
        }
    }


    @Override
    public int parseErrorCode(Context ctx, Throwable e) {
        if (mDelegate != null){
            return mDelegate.parseErrorCode(ctx, e);
        } else {
            // Without a delegate every throwable maps to code 0.
            return 0;
        }
    }

    @Override
    public boolean downloadFile(Context ctx, int onlyWifi, String url, String file, String extras,
            String host, String filePath, DownloadHandler<String> respHandler, HttpRequestHelper requestHelper)
            throws DownloadFileTooLargeException, IOException {
        if (mDelegate != null){
            return mDelegate.downloadFile(ctx, onlyWifi, url, file, extras, host, filePath,
                    respHandler, requestHelper);
        } else {
            // Without a delegate nothing is downloaded and no exception is thrown; the declared
            // exceptions can come only from the delegate.
            return false;
        }
    }

    @Override
    public boolean downloadFile(Context ctx, int onlyWifi, String url, List<String> urls, String file, String extras,
            String host, DownloadHandler<String> respHandler, HttpRequestHelper requestHelper)
            throws DownloadFileTooLargeException, IOException {
        if (mDelegate != null){
            return mDelegate.downloadFile(ctx, onlyWifi, url, urls, file, extras, host, respHandler, requestHelper);
        } else {
            return false;
        }
    }

    @Override
    public boolean canShowAd(int event) {
        if (mDelegate != null){
            return mDelegate.canShowAd(event);
        } else {
            // Without a delegate no ad event may be shown.
            return false;
        }
    }

    @Override
    public void setDelay(long delay) {
        if (mDelegate != null){
            // Without a delegate the delay is dropped, not stored for a later delegate.
            mDelegate.setDelay(delay);
        }
    }

    @Override
    public void preloadUrls(List<String> urls, Context ctx) {
        if (mDelegate != null){
            mDelegate.preloadUrls(urls, ctx);
        }
    }

    @Override
    public String resolveAdUrl(String originUrl) {
        if (mDelegate != null){
            return mDelegate.resolveAdUrl(originUrl);
        } else {
            // Returns null, not originUrl, when no delegate is set.
            return null;
        }
    }

    @Override
    public boolean openUrl(Context ctx, String url, String title) {
        if (mDelegate != null){
            return mDelegate.openUrl(ctx, url, title);
        }else {
            return false;
        }

    }
    
    @Override
    public boolean isSupportedUrl(String url) {
        if(mDelegate != null){
            return mDelegate.isSupportedUrl(url);
        }else {
            return false;
        }
        
    }

    @Override
    public boolean openUrlInApp(Context ctx, String url, String title) {
        if(mDelegate != null){
            return mDelegate.openUrlInApp(ctx, url, title);
        }else {
            return false;
        }
    }
}
