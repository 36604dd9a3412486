package com.bytedance.article.depend;

import android.content.Context;

/** What the bundled third-party code asks of the host app. */
public interface FantasyActivityCallback {
    boolean isNetworkAvailable(Context context);

    boolean loggerDebug();

    void loggerD(String tag, String msg);

    boolean canUseWeiBoSso();

    int getWeiBoSSOReqCode();

    void monitorSoLoad(String name, boolean success);
}
