// Stand-in for the Weibo SDK (not served): the Weibo authorizer. It cannot reach Weibo, so an authorization fails at once.
package com.sina.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.c;
import com.sina.weibo.sdk.exception.WeiboException;

public class d {
    private static String appKey;

    public d(Context context) {
    }

    public static void a(String key) {
        appKey = key;
    }

    public void a(Activity activity, c listener) {
        if (listener != null) {
            listener.a(new WeiboException("Weibo sign-in is not available" + (appKey == null ? " (no app key)" : "")));
        }
    }

    /** The result of a single sign-on activity; none is started here, so there is nothing to finish. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
