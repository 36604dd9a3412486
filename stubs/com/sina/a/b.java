// Stand-in for the Weibo SDK (not served): the Weibo sign-in client. It cannot reach Weibo, so single sign-on is never
// available, never starts, and a result handed back to it is a cancel.
package com.sina.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class b {
    private static b instance;
    private String appKey;

    /** Told how a sign-in ended. */
    public interface a {
        void a(String error, String detail);

        void a(String uid, String token, String expiresIn);

        void a();
    }

    /** Told when the single sign-on service is bound. */
    public interface b_2 {
        void a();
    }

    private b() {
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(String key) {
        appKey = key;
    }

    /** Binds Weibo's single sign-on service; there is none here, so the listener is not told. */
    public void a(Activity activity, b_2 listener) {
    }

    public boolean b(Activity activity) {
        return false;
    }

    /** Starts single sign-on; false, it cannot start here. */
    public boolean a(Activity activity, int requestCode, String[] permissions) {
        return false;
    }

    public void a(int requestCode, Intent data, a listener) {
        if (listener != null) {
            listener.a();
        }
    }
}
