// Stand-in for the Weibo SDK (not served): the share API to Weibo.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Intent;

public interface f {
    /** Whether sharing through Weibo is available. */
    boolean a();

    /** Registers the app with Weibo. */
    boolean b();

    boolean a(Activity activity, h request);

    boolean a(Intent intent, e.a handler);
}
