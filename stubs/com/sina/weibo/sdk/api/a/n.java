// Stand-in for the Weibo SDK (not served): makes the share API. The stand-in cannot reach Weibo, so sharing is
// not available, and registering, sending and handing on an answer all say false.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class n {
    private n() {
    }

    public static f a(Context context, String appKey) {
        return new f() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public boolean a(Activity activity, h request) {
                return false;
            }

            @Override
            public boolean a(Intent intent, e.a handler) {
                return false;
            }
        };
    }
}
