/*
 * Maps a user's profile to and from org.json objects, on top of the fields UserRelation handles.
 * fromJson picks the id, builds the profile and fills it through extractFields. extractFields
 * reads the display name, badges, avatar, description, verification, role and friend flag, then
 * hands off to parseAuthInfo for the nested auth info. toJson writes these fields back under
 * matching keys.
 */
package com.ss.android.module.detail;

import android.text.TextUtils;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.CommonUserAuthInfo;
import com.ss.android.model.UserRelation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息结构
 */
public class UserProfile extends UserRelation {


    public CommonUserAuthInfo authInfo;
    public String avatarUrl;
    public String screenName;
    /** The same as screenName, under the name the message list reads. */
    public String name;
    public String description;
    public boolean verified;
    public UserProfile(long userId) {
        super(userId);
    }
    private List<ImageInfo> authorBadges;//作者勋章列表
    private int role;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = super.toJson();
        obj.put("user_id", mUserId);
        obj.put("screen_name", screenName);
        obj.put("avatar_url", avatarUrl);
        obj.put("description", description);
        obj.put("user_verified", verified);
        obj.put("role", role);
        JSONArray authorBadgesArray = ImageInfo.toJsonArray(authorBadges);
        // The author_badge key is left out when ImageInfo.toJsonArray yields no array.
        if (authorBadgesArray != null) {
            obj.put("author_badge", authorBadgesArray);
        }
        return obj;
    }

    @Override
    public boolean extractFields(JSONObject obj) {
        super.extractFields(obj);
        // The display name falls back from screen_name to name to user_name; if none is present,
        // screenName keeps its earlier value.
        if (obj.has("screen_name")) {
            screenName = obj.optString("screen_name");
        } else if (obj.has("name")) {
            screenName = obj.optString("name");
        } else if (obj.has("user_name")) {
            screenName = obj.optString("user_name");
        }
        authorBadges = ImageInfo.optImageList(obj, "author_badge", true);
        avatarUrl = obj.optString("avatar_url");
        description = obj.optString("description");
        verified = JsonApiRequest.getBooleanFlag(obj,"user_verified",false);
        role = obj.optInt("role");
        if (mStatus != null) {
            // The friend flag can only be turned on here: an existing true stays true, and it also
            // becomes true when is_friend equals 1.
            mStatus.setFriend(mStatus.isFriend() || (obj.optInt("is_friend") == 1));
        }
        //extract auth info
        parseAuthInfo(obj, this);
        // Set last so that name mirrors the final screenName.
        name = screenName;
        return true;
    }

    public static UserProfile parseAuthInfo(JSONObject data, UserProfile profile) {
        if (data != null && profile != null && data.has("user_auth_info")) {
            try {
                // Cleared first, so absent content or a failed parse of the string leaves authInfo
                // null instead of a stale value.
                profile.authInfo = null;
                // optString turns a non-string value into its string form, so an embedded JSON
                // object is reparsed by the next step.
                String authInfoJSON = data.optString("user_auth_info", "");
                if (!TextUtils.isEmpty(authInfoJSON)) {
                    JSONObject authInfoObj = new JSONObject(authInfoJSON);
                    profile.authInfo = CommonUserAuthInfo.extractFromJson(authInfoObj);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return profile;
    }

    /**
     * @param useServerStatus 为 true 时 user_id 不能小于 0
     */
    public static UserProfile fromJson(JSONObject obj, boolean useServerStatus) {
        if (obj == null) return null;
        // With neither user_id nor id present, user_id stays 0 from optLong's default.
        long user_id = obj.optLong("user_id");
        if (obj.has("user_id")) {
            user_id = obj.optLong("user_id");
        } else if (obj.has("id")) {
            user_id = obj.optLong("id");
        }
        if (useServerStatus && user_id < 0) return null;
        UserProfile p = new UserProfile(user_id);
        // extractFields always returns true, so a profile is returned whenever the id check
        // passes.
        return p.extractFields(obj) ? p : null;
    }
}
