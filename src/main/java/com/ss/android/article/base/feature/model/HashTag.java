/*
 * Tag attached to an article (hashtag, video subject or album), parsed from and written to JSON,
 * with helpers for display text, a deep-link scheme and event parameters. Validity needs a
 * positive id, a non-empty name and a positive type. fromJson and addHashTagInfo both drop invalid
 * tags, and the show checks build on isValid.
 */
package com.ss.android.article.base.feature.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alvabex.storage.database.DBData;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.common.util.json.JsonField;
import com.ss.android.newmedia.util.SchemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class HashTag {

    public static final int TYPE_HASHTAG = 1;
    public static final int TYPE_VIDEO_SUBJECT = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int HAS_SEND_SHOW = 1;

    @JsonField(key = "id")
    public long id;
    @JsonField(key = "name")
    public String name;
    @JsonField(key = "tag_type")
    public int tag_type;
    public int sendEvent = 0;

    public boolean isValid() {
        return id > 0 && !TextUtils.isEmpty(name) && tag_type > 0;
    }

    public boolean canShow() {
        // Stricter than canShowForDetail: the hashtag type is also excluded, so of the three known
        // types only video subjects pass.
        return canShowForDetail() && (tag_type != TYPE_HASHTAG);
    }

    public boolean canShowForDetail() {
        return isValid() && (tag_type != TYPE_ALBUM);
    }

    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            json.put("tag_type", tag_type);
        } catch (JSONException e) {
            // Returns null when a put fails, not a partial object.
            json = null;
            e.printStackTrace();
        }
        return json;
    }

    public static HashTag fromJson(String json) {
        return fromJson(EventParamsBuilder.toJsonObject(json));
    }

    public static HashTag fromJson(JSONObject json) {
        HashTag tag = null;
        if (!EventParamsBuilder.isEmpty(json)) {
            tag = new HashTag();
            tag.id = json.optLong("id");
            tag.name = json.optString("name");
            tag.tag_type = json.optInt("tag_type");
            // Invalid tags come back as null, so callers only see tags that pass isValid.
            if (!tag.isValid()) {
                tag = null;
            }
        }
        return tag;
    }

    public String getDisplayName() {
        String nameRet = name;
        if (!TextUtils.isEmpty(name)) {
            // Names over 10 characters are cut to 10 plus an ellipsis, and hashtags are then
            // wrapped in #. For example, the 12-character name abcdefghijkl of type 1 gives
            // #abcdefghij…#.
            if (name.length() > 10) {
                nameRet = name.substring(0, 10) + "…";
            }
        }
        if (tag_type == TYPE_HASHTAG) {
            nameRet = "#" + nameRet + "#";
        }
        return nameRet;
    }

    public String getTypeName() {
        String typeName = "";
        // Unknown types give an empty string.
        switch (tag_type) {
            case TYPE_HASHTAG:
                typeName = "hashtag";
                break;
            case TYPE_ALBUM:
                typeName = "album";
                break;
            case TYPE_VIDEO_SUBJECT:
                typeName = "subject";
                break;
        }
        return typeName;
    }

    public String getOpenScheme() {
        StringBuilder sb = new StringBuilder(SchemeUtils.getSnssdkScheme()).append("://hashtag");
        // The name is URI-encoded, while id and type are appended as numbers.
        sb.append("?name=").append(Uri.encode(name)).append("&hashtag_id=").append(id)
                .append("&hashtag_type=").append(tag_type);
        return sb.toString();
    }

    public static void addHashTagInfo(Article article, JSONObject eventParams) {
        if (article != null) {
            addHashTagInfo(article.hashTag, eventParams);
        }
    }

    public static void addHashTagInfo(HashTag hashTag, JSONObject eventParams) {
        // Missing params or a null or invalid tag add nothing, and any failure while adding is
        // swallowed.
        try {
            if (eventParams != null && hashTag != null && hashTag.isValid()) {
                eventParams.put("hashtag", hashTag.name);
                eventParams.put("hashtag_type", hashTag.getTypeName());
            }
        } catch (Throwable throwable) {
        }
    }
}
