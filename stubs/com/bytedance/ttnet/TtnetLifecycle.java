// Stand-in for the maker's network client (not served): told when an activity comes to the front.
package com.bytedance.ttnet;

import android.app.Activity;

import com.bytedance.ttnet.config.TtnetConfig;

public final class TtnetLifecycle {
    private TtnetLifecycle() {
    }

    public static void onActivityResumed(Activity activity) {
        if (activity != null) {
            TtnetConfig.getInstance(activity).setFromActivity(true);
        }
    }
}
