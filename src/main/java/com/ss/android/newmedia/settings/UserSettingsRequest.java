/*
 * Posts the user's settings and a login flag on its own thread. It reports only success or failure
 * to the handler, by the empty messages 10005 and 10006. execute starts the thread and can be
 * called once per instance.
 */
package com.ss.android.newmedia.settings;

import android.content.Context;
import android.os.Handler;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.newmedia.ActionUrls;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's setting items; posts 10005 on success and 10006 otherwise.
 */
public class UserSettingsRequest extends Thread {
    private final Handler handler;
    private final String settings;
    private final boolean isLogin;

    public UserSettingsRequest(Context context, Handler handler, String settings, boolean isLogin) {
        super("UserSettingsRequest");
        this.handler = handler;
        this.settings = settings;
        this.isLogin = isLogin;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            List<NameValuePair> params = new ArrayList<>();
            // A null settings string is sent as the empty JSON object "{}".
            params.add(new NameValuePair("settings", settings != null ? settings : "{}"));
            params.add(new NameValuePair("is_login", isLogin ? "1" : "0"));
            String response = LoginHelper.executePost(-1, ActionUrls.USER_SETTINGS_URL, params);
            // Success needs a non-empty reply whose message field is exactly "success"; an
            // unparsable reply throws and counts as failure.
            success = !StringUtils.isEmpty(response) && "success".equals(new JSONObject(response).optString("message"));
        } catch (Throwable e) {
            success = false;
        }
        // Exactly one message is sent per run.
        handler.sendEmptyMessage(success ? 10005 : 10006);
    }
}
