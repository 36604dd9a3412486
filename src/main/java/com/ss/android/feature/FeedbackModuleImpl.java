package com.ss.android.feature;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.newmedia.ActionUrls;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

/** The feedback module: its page is the help and feedback page (ActionUrls.FAQ_URL) in the app's browser. */
public class FeedbackModuleImpl implements FeedbackModule {
    private static final FeedbackModuleImpl INSTANCE = new FeedbackModuleImpl();

    public static FeedbackModuleImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Intent getFeedbackIntent(Context context) {
        return new Intent(context, BrowserActivity.class).setData(Uri.parse(ActionUrls.FAQ_URL));
    }

    /** It follows no activities. */
    @Override
    public ActivityLifecycleCallback getFeedbackCallback(Context context) {
        return null;
    }
}
