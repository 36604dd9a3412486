/*
 * Posts name, gender and type to the user-update URL on its own thread, then reports to the
 * handler. On success it sends 1007 with the name the server returned, falling back to the name it
 * sent. On failure it sends 1008 with an error code in arg1 and the server's description, possibly
 * null, in obj.
 */
package com.ss.android.account.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDelegate;
import com.ss.android.account.SpipeData;
import com.ss.android.http.legacy.NameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a new user name to the user-update API. Success goes to the handler as 1007 with the
 * name, failure as 1008 with the error code in arg1 and the server's description in obj.
 */
public class PlatformBindRequest extends Thread {
    private final Context context;
    private final Handler handler;
    private final String name;
    private final int gender;
    private final int type;

    public PlatformBindRequest(Context context, Handler handler, String name, int gender, int type) {
        super("PlatformBindRequest");
        // Holds the application context, not the caller's, for the error-code lookup after a
        // failure.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.name = name;
        this.gender = gender;
        this.type = type;
    }

    @Override
    public void run() {
        // Stays 18 when the reply is empty or has no data object. It is replaced by
        // AccountDelegate's code when the request or the parsing throws.
        int error = 18;
        String description = null;
        try {
            List<NameValuePair> params = new ArrayList<>();
            // All three values are always added, unlike AccountSessionData's addParam, which skips
            // empty ones.
            params.add(new NameValuePair("name", name));
            params.add(new NameValuePair("gender", String.valueOf(gender)));
            params.add(new NameValuePair("type", String.valueOf(type)));
            String response = LoginHelper.executePost(-1, SpipeData.userUpdateUrl, params);
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Here success does not need a data object; the reported name then falls back to
                // the name that was sent.
                if ("success".equals(json.optString("message"))) {
                    String newName = data != null ? data.optString("name", name) : name;
                    handler.obtainMessage(1007, newName).sendToTarget();
                    return;
                }
                if (data != null) {
                    // session_expired takes precedence over error_code. The description stays null
                    // when the server gives none, and obj of the 1008 message is then null.
                    error = "session_expired".equals(data.optString("name")) ? 105 : data.optInt("error_code", error);
                    description = data.optString("description", null);
                }
            }
        } catch (Throwable e) {
            error = AccountDelegate.getInstance().getErrorCode(context, e);
        }
        Message msg = handler.obtainMessage(1008, description);
        msg.arg1 = error;
        handler.sendMessage(msg);
    }
}
