/*
 * Holds the comment that a reply points to, read from a reply_to_comment JSON object.
 * extractFields copies the ids, user name, avatar, text and relation flags, then tries to parse
 * the nested auth info.
 */
package com.ss.android.action.comment.model;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.model.CommonUserAuthInfo;

import org.json.JSONObject;

public class ReferenceInfo {
    public CommonUserAuthInfo userAuthInfo;
    public long commentId;
    public long userId;
    public String userName = "";
    public String profileImageUrl = "";
    public String text = "";
    public boolean isFollowing;
    public boolean isFollowed;
    public int pgcAuthorType;
    public int userRelation;
    public int isOwner;
    public boolean userVerified;

    /**
     * Returns false only for a null object. Any non-null object succeeds, with missing keys giving
     * 0, false or an empty string.
     */
    public boolean extractFields(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        commentId = jsonObject.optLong("id");
        userId = jsonObject.optLong("user_id");
        userName = jsonObject.optString("user_name");
        profileImageUrl = jsonObject.optString("user_profile_image_url");
        userVerified = JsonApiRequest.getBooleanFlag(jsonObject, "user_verified", false);
        pgcAuthorType = jsonObject.optInt("is_pgc_author");
        isFollowed = JsonApiRequest.getBooleanFlag(jsonObject, "is_followed", false);
        isFollowing = JsonApiRequest.getBooleanFlag(jsonObject, "is_following", false);
        userRelation = jsonObject.optInt("user_relation");
        text = jsonObject.optString("text");
        isOwner = jsonObject.optInt("is_ownner");

        // A malformed auth value is ignored and userAuthInfo keeps its previous value, which is
        // null on a fresh instance.
        if (jsonObject.has("user_auth_info")) {
            try {
                String infoStr = jsonObject.optString("user_auth_info", "");
                userAuthInfo = CommonUserAuthInfo.extractFromJson(new JSONObject(infoStr));
            } catch (Throwable e) {
                // malformed auth info is ignored
            }
        }
        return true;
    }
}
