/*
 * Runs one account request on its own thread and reports the result to a Handler. With no platform
 * it fetches the current user info by GET. Otherwise it posts a platform login built from either
 * tokens or a platform code. The public constructors gather request parameters through addParam,
 * and run() turns the JSON reply into a LoginStateData via parseUserInfo or into an error code.
 * Every reply message carries the caller's version in arg2. The presenters also call parseUserInfo
 * directly after a passport login.
 */
package com.ss.android.account.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDelegate;
import com.ss.android.account.SpipeData;
import com.ss.android.account.prefs.Platform;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.model.CommonUserAuthInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background session request: a platform login (tokens or platform id) or a plain refresh of the
 * user info. Success goes to the handler as 1001 with a LoginStateData, failure as 1002 with the
 * error code in arg1.
 */
public class AccountSessionData extends Thread {
    private final Context context;
    private final Handler handler;
    /**
     * Copied unchanged into arg2 of both the success and the failure message.
     */
    private final int version;
    /**
     * Copied into arg1 of the success message only; on failure arg1 holds the error code instead.
     */
    private final int flag;
    /**
     * Null selects the user-info GET in run. Any other value selects the login POST and is also
     * sent as the platform parameter.
     */
    private final String platform;
    /**
     * Filled only by the constructors, before the thread starts; the GET path never reads it.
     */
    private final List<NameValuePair> params = new ArrayList<>();

    /**
     * Refresh request: with no platform, run fetches user info and sends no parameters.
     */
    public AccountSessionData(Context context, Handler handler, int version, int flag) {
        this(context, handler, version, null, flag);
    }

    /**
     * Token login. Parameters are added in this order: access token, expiry, uid, platform, extra,
     * unbind flag, then the caller's map. Map keys and values are turned into strings, and null or
     * empty values are left out. A map key that repeats an earlier name adds a second pair; it
     * does not replace the first.
     */
    public AccountSessionData(Context context, Handler handler, int version, String platform, String accessToken,
                              String expiresIn, String uid, int flag, String extra, boolean unbindExist, Map params) {
        this(context, handler, version, platform, flag);
        addParam("access_token", accessToken);
        addParam("expires_in", expiresIn);
        addParam("uid", uid);
        addLoginParams(extra, unbindExist);
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                addParam(String.valueOf(key), value != null ? String.valueOf(value) : null);
            }
        }
    }

    /**
     * Login by a platform code, sent as code, followed by platform, extra and the unbind flag.
     */
    public AccountSessionData(Context context, Handler handler, int version, String platform, String platformId,
                              int flag, String extra, boolean unbindExist) {
        this(context, handler, version, platform, flag);
        addParam("code", platformId);
        addLoginParams(extra, unbindExist);
    }

    private AccountSessionData(Context context, Handler handler, int version, String platform, int flag) {
        super("AccountSessionData");
        // Keeps only the application context, which outlives the screen that created the request;
        // run uses it for the error-code lookup.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.version = version;
        this.platform = platform;
        this.flag = flag;
    }

    /**
     * Reads the platform field, so it must run after the chained constructor has set it.
     * unbind_exist is sent only when the flag is true; false sends nothing.
     */
    private void addLoginParams(String extra, boolean unbindExist) {
        addParam("platform", platform);
        addParam("extra", extra);
        if (unbindExist) {
            addParam("unbind_exist", "1");
        }
    }

    /**
     * Null or empty values are skipped, so optional arguments can be passed straight through
     * without checks.
     */
    private void addParam(String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            params.add(new NameValuePair(key, value));
        }
    }

    @Override
    public void run() {
        // Code reported when the reply is empty or has no data object explaining the failure; a
        // thrown exception replaces it below.
        int error = 18;
        Bundle bundle = null;
        try {
            String response = platform == null
                    ? LoginHelper.executeGet(-1, SpipeData.userInfoUrl)
                    : LoginHelper.executePost(-1, SpipeData.loginUrl, params);
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Success needs both the success message and a data object. A success message
                // without data falls through to a 1002 failure with code 18.
                if ("success".equals(json.optString("message")) && data != null) {
                    Message msg = handler.obtainMessage(1001, parseUserInfo(data));
                    msg.arg1 = flag;
                    msg.arg2 = version;
                    handler.sendMessage(msg);
                    return;
                }
                if (data != null) {
                    // Error names take precedence over error_code: session_expired maps to 105,
                    // and connect_exist maps to 111 with the server description under
                    // bundle_error_tip. Otherwise error_code is used when present, and if it is
                    // absent 18 stays.
                    if ("session_expired".equals(data.optString("name"))) {
                        error = 105;
                    } else if ("connect_exist".equals(data.optString("name"))) {
                        error = 111;
                        bundle = new Bundle();
                        bundle.putString("bundle_error_tip", data.optString("description"));
                    } else if (data.has("error_code")) {
                        error = data.optInt("error_code", error);
                    }
                }
            }
        } catch (Throwable e) {
            // Network and JSON failures are mapped to a code by AccountDelegate. This includes
            // failures thrown by parseUserInfo, since it runs inside this try.
            error = AccountDelegate.getInstance().getErrorCode(context, e);
        }
        Message msg = handler.obtainMessage(1002);
        msg.arg1 = error;
        msg.arg2 = version;
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }

    /**
     * Reads the "data" object of a user-info or login reply.
     */
    public static LoginStateData parseUserInfo(JSONObject data) throws Exception {
        LoginStateData info = new LoginStateData();
        info.userId = data.optLong("user_id");
        info.userName = data.optString("name");
        info.screenName = data.optString("screen_name");
        info.gender = data.optInt("gender");
        info.description = data.optString("description");
        info.avatarUrl = data.optString("avatar_url");
        info.userVerified = data.optBoolean("user_verified");
        info.sessionKey = data.optString("session_key");
        info.mediaId = data.optLong("media_id");
        info.generated = data.optBoolean("is_generated");
        info.newUser = data.optBoolean("new_user");
        // Sent as a number: any positive value counts as allowed, and 0 or a missing key counts as
        // not allowed.
        info.recommendAllowed = data.optInt("is_recommend_allowed") > 0;
        info.recommendHintMessage = data.optString("recommend_hint_message");
        // user_auth_info may arrive as an object or as a string holding JSON. A string that is not
        // valid JSON throws out of this method.
        JSONObject authInfo = data.optJSONObject("user_auth_info");
        if (authInfo == null && !StringUtils.isEmpty(data.optString("user_auth_info"))) {
            authInfo = new JSONObject(data.optString("user_auth_info"));
        }
        if (authInfo != null) {
            info.userAuthInfo = CommonUserAuthInfo.extractFromJson(authInfo);
        }
        // Without a media object the pgc fields stay at 0 and null.
        JSONObject media = data.optJSONObject("media");
        if (media != null) {
            info.pgcMediaId = media.optLong("id");
            info.pgcName = media.optString("name");
            info.pgcAvatarUrl = media.optString("avatar_url");
        }
        // Each connect becomes a fresh Platform, not one of the shared instances, and
        // getJSONObject throws if an element is not an object. A missing expired_time keeps the -1
        // unknown marker. If two entries share a platform name, only the later one stays in the
        // map.
        JSONArray connects = data.optJSONArray("connects");
        if (connects != null) {
            for (int i = 0; i < connects.length(); i++) {
                JSONObject connect = connects.getJSONObject(i);
                Platform platform = new Platform(connect.optString("platform"));
                platform.userId = connect.optString("platform_uid");
                platform.userName = connect.optString("platform_screen_name");
                platform.avatarUrl = connect.optString("profile_image_url");
                platform.accessToken = connect.optString("access_token");
                platform.refreshToken = connect.optString("refresh_token");
                platform.expireTime = connect.optLong("expired_time", -1L);
                info.platforms.put(platform.name, platform);
            }
        }
        return info;
    }

    /**
     * User info of one session reply; platforms holds the bound platforms by name.
     */
    public static class LoginStateData {
        public long userId;
        public String userName;
        public String screenName;
        public int gender;
        public String description;
        public String avatarUrl;
        public boolean userVerified;
        public String sessionKey;
        public long mediaId;
        public long pgcMediaId;
        public String pgcName;
        public String pgcAvatarUrl;
        public boolean generated;
        public boolean newUser;
        public boolean recommendAllowed;
        public String recommendHintMessage;
        public CommonUserAuthInfo userAuthInfo;
        /**
         * Never null; it stays empty when the reply lists no connects.
         */
        public final Map<String, Platform> platforms = new HashMap<>();
    }
}
