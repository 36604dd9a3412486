/*
 * Adapts app services to the FantasyActivityCallback interface used by DexDependManager, and
 * initializes the Weibo SDK through it. initSdk registers the single INSTANCE as the adapter
 * before calling initWeiboSdk. The adapter answers network checks from LoginHelper, logging from
 * Logger and the Weibo SSO switch from AppData.
 */
package com.ss.android.newmedia.download;

import android.content.Context;

import com.bytedance.article.depend.FantasyActivityCallback;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.ss.android.dex.party.DexDependManager;
import com.ss.android.newmedia.AppData;

public class SdkInitAdapter implements FantasyActivityCallback {

    public static SdkInitAdapter INSTANCE = new SdkInitAdapter();

    private SdkInitAdapter() {
    }

    public static void initSdk(Context context, String key){
        // Any Throwable, including linkage errors, is caught here and handed to
        // Logger.throwException.
        try {
            DexDependManager.inst().setAdapter(INSTANCE);
            DexDependManager.inst().initWeiboSdk(context, key);
        } catch (Throwable throwable) {
            Logger.throwException(throwable);
        }
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        return LoginHelper.isNetworkAvailable();
    }

    @Override
    public boolean loggerDebug() {
        return Logger.debug();
    }

    @Override
    public void loggerD(String tag, String msg) {
        Logger.d(tag, msg);
    }

    @Override
    public void monitorSoLoad(String name, boolean success) {
    }

    @Override
    public boolean canUseWeiBoSso() {
        return AppData.getInstance().isWeiboSdkEnabled();
    }

    @Override
    public int getWeiBoSSOReqCode() {
        return 32973;
    }
}
